/*
 * Checks Lagrange interpolation in both its instance and static forms. Four samples fix a cubic
 * exactly, so the value and derivative at 1.3 must match the cubic to within 1e-12. The static
 * form interpolates samples of two components stored point by point.
 */
package agi.foundation.numericalmethods.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class LagrangePolynomialApproximationTest
{
    @Test
    public void fourSamplesReproduceACubicAndItsDerivative()
    {
        double[] xValues = { -1.0, 0.5, 2.0, 4.0 };
        double[] yValues = new double[4];
        for (int i = 0; i < 4; i++)
        {
            yValues[i] = cubic(xValues[i]);
        }

        double[] result = new LagrangePolynomialApproximation().interpolate(1.3, xValues, yValues, 1, 0, 1);

        assertEquals(cubic(1.3), result[0], 1e-12);
        // The derivative of the cubic is 6x² - 6x + 0.5; at 1.3 that is 10.14 - 7.8 + 0.5 = 2.84.
        assertEquals(3 * 2.0 * 1.3 * 1.3 - 2 * 3.0 * 1.3 + 0.5, result[1], 1e-12);
    }

    @Test
    public void staticFormInterpolatesPointMajorValuesLinearly()
    {
        // sample 0 holds (10, 20), sample 1 holds (30, 60), as RinexMeteorological and PerformanceAssessmentFile store them
        double[] result = LagrangePolynomialApproximation.interpolate(15.0, new double[] { 0.0, 60.0 },
            new double[] { 10.0, 20.0, 30.0, 60.0 }, 2, 0, 0, 0, 2);

        // The interpolation is linear between x = 0 and x = 60, so at 15 the weight is 0.25: 10 +
        // 0.25·(30 - 10) = 15 and 20 + 0.25·(60 - 20) = 30.
        assertEquals(15.0, result[0], 1e-12);
        assertEquals(30.0, result[1], 1e-12);
    }

    private static double cubic(double x)
    {
        return 2.0 * x * x * x - 3.0 * x * x + 0.5 * x + 7.0;
    }
}
