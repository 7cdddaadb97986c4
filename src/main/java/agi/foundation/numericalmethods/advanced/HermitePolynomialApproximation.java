/*
 * Evaluates at x the Hermite polynomial matching each sample's values and first derivatives, as a
 * sum over samples of value times H_j plus derivative times G_j. Both weights are built from the
 * Lagrange basis L_j, taken from the package helpers of LagrangePolynomialApproximation over the
 * full sample range. Each sample in yValues holds yDimension values followed by derivatives; only
 * the first derivative block is read. When outputOrder is above 0, H_j' and G_j' add the
 * interpolant's derivatives after the values.
 */
package agi.foundation.numericalmethods.advanced;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * Hermite polynomial interpolation: the polynomial of degree 2n - 1 matching n sampled values and their first derivatives.
 * The samples must hold first derivatives ({@code inputOrder} of at least 1).
 */
public class HermitePolynomialApproximation extends InterpolationAlgorithm
{
    /**
     * Initializes the algorithm.
     */
    public HermitePolynomialApproximation()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] interpolate(double x, double[] xValues, double[] yValues, int yDimension, int inputOrder, int outputOrder)
    {
        if (xValues == null)
        {
            throw new ArgumentNullException("xValues");
        }
        if (yValues == null)
        {
            throw new ArgumentNullException("yValues");
        }

        int n = xValues.length;
        // For yDimension 3 and inputOrder 1 the stride is 6, with values at the offset and
        // derivatives at offset + 3.
        int stride = yDimension * (inputOrder + 1);
        double[] result = new double[yDimension * (outputOrder + 1)];
        for (int j = 0; j < n; j++)
        {
            // H_j = (1 - 2 L_j'(x_j) (x - x_j)) L_j^2 weights the value, G_j = (x - x_j) L_j^2 the derivative.
            double l = LagrangePolynomialApproximation.basis(x, xValues, j, 0, n);
            // L_j'(x_j) is the sum of 1 / (x_j - x_m) over m ≠ j; for samples 0, 1, 2 and j = 0 it
            // is -1 - 0.5 = -1.5.
            double lPrimeAtSample = 0.0;
            for (int m = 0; m < n; m++)
            {
                if (m != j)
                {
                    lPrimeAtSample += 1.0 / (xValues[j] - xValues[m]);
                }
            }
            double dx = x - xValues[j];
            double a = 1.0 - 2.0 * lPrimeAtSample * dx;
            double h = a * l * l;
            double g = dx * l * l;
            double hPrime = 0.0;
            double gPrime = 0.0;
            if (outputOrder > 0)
            {
                double lPrime = LagrangePolynomialApproximation.basisDerivative(x, xValues, j, 0, n);
                // Product rule on a·L², where a' = -2 L_j'(x_j).
                hPrime = -2.0 * lPrimeAtSample * l * l + 2.0 * a * l * lPrime;
                gPrime = l * l + 2.0 * dx * l * lPrime;
            }
            int offset = j * stride;
            for (int k = 0; k < yDimension; k++)
            {
                double value = yValues[offset + k];
                double derivative = yValues[offset + yDimension + k];
                // The result array starts at zero, so each sample's weighted terms are summed into
                // it.
                result[k] += h * value + g * derivative;
                if (outputOrder > 0)
                {
                    result[yDimension + k] += hPrime * value + gPrime * derivative;
                }
            }
        }
        return result;
    }
}
