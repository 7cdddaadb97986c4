package agi.foundation.numericalmethods.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class RealPolynomialTest
{
    @Test
    public void coefficientsAreHighestPowerFirst()
    {
        // the saturation vapour pressure polynomial of ScalarSaastamoinenTroposphericCorrection
        RealPolynomial saturationPressure = new RealPolynomial(new double[] { 1.40052294680453e-8, 3.7720116699584e-6,
            6.21261778656398e-5, 1.4390271450776e-2, 3.26036377038107e-1, 4.28508709811405 });

        assertEquals(17.7, saturationPressure.evaluate(20.0), 0.01);
    }
}
