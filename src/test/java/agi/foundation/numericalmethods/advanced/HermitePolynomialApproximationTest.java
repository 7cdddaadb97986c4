/*
 * Checks that Hermite interpolation through three samples, each carrying a value and a first
 * derivative, reproduces a quintic and its derivative at 2.2. Six conditions fix a degree-5
 * polynomial uniquely, so the result should be exact up to rounding, hence the 1e-10 tolerance.
 */
package agi.foundation.numericalmethods.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class HermitePolynomialApproximationTest
{
    @Test
    public void threeSamplesWithDerivativesReproduceAQuinticAndItsDerivative()
    {
        double[] xValues = { 0.0, 1.0, 3.0 };
        // sample by sample: value, then first derivative
        double[] yValues = new double[6];
        for (int i = 0; i < 3; i++)
        {
            yValues[2 * i] = quintic(xValues[i]);
            yValues[2 * i + 1] = quinticDerivative(xValues[i]);
        }

        // result[0] is the interpolated value and result[1] the first derivative at 2.2, which
        // lies between the samples at 1 and 3.
        double[] result = new HermitePolynomialApproximation().interpolate(2.2, xValues, yValues, 1, 1, 1);

        assertEquals(quintic(2.2), result[0], 1e-10);
        assertEquals(quinticDerivative(2.2), result[1], 1e-10);
    }

    private static double quintic(double x)
    {
        return 0.5 * Math.pow(x, 5) - Math.pow(x, 4) + 2.0 * x * x - x + 3.0;
    }

    /**
     * This must remain the exact derivative of quintic, or the second assertion checks against the
     * wrong curve.
     */
    private static double quinticDerivative(double x)
    {
        return 2.5 * Math.pow(x, 4) - 4.0 * Math.pow(x, 3) + 4.0 * x - 1.0;
    }
}
