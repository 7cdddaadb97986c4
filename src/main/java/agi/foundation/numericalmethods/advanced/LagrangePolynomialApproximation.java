package agi.foundation.numericalmethods.advanced;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * Lagrange polynomial interpolation: the polynomial of degree n - 1 through n sampled values.
 * Sampled derivatives, if present, are ignored.
 */
public class LagrangePolynomialApproximation extends InterpolationAlgorithm
{
    /**
     * Initializes the algorithm.
     */
    public LagrangePolynomialApproximation()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] interpolate(double x, double[] xValues, double[] yValues, int yDimension, int inputOrder, int outputOrder)
    {
        return interpolate(x, xValues, yValues, yDimension, inputOrder, outputOrder, 0, xValues.length);
    }

    /**
     * Interpolates the samples {@code startIndex} to {@code startIndex + length - 1} at {@code x}.
     * @param x The independent variable at which to interpolate.
     * @param xValues The independent variable of each sample.
     * @param yValues The dependent values, sample by sample: for each sample {@code yDimension} values,
     * followed by {@code inputOrder * yDimension} derivatives, which are skipped.
     * @param yDimension The number of dependent values per sample.
     * @param inputOrder The number of derivatives stored per sample in {@code yValues}.
     * @param outputOrder 0 for values only, 1 for values and first derivatives.
     * @param startIndex The first sample used.
     * @param length The number of samples used.
     * @return The {@code yDimension} values at {@code x}, followed by their first derivatives when {@code outputOrder} is 1.
     */
    public static double[] interpolate(double x, double[] xValues, double[] yValues, int yDimension, int inputOrder, int outputOrder,
                                       int startIndex, int length)
    {
        if (xValues == null)
        {
            throw new ArgumentNullException("xValues");
        }
        if (yValues == null)
        {
            throw new ArgumentNullException("yValues");
        }

        int stride = yDimension * (inputOrder + 1);
        int end = startIndex + length;
        double[] result = new double[yDimension * (outputOrder + 1)];
        for (int j = startIndex; j < end; j++)
        {
            double l = basis(x, xValues, j, startIndex, end);
            double lPrime = outputOrder > 0 ? basisDerivative(x, xValues, j, startIndex, end) : 0.0;
            int offset = j * stride;
            for (int k = 0; k < yDimension; k++)
            {
                result[k] += l * yValues[offset + k];
                if (outputOrder > 0)
                {
                    result[yDimension + k] += lPrime * yValues[offset + k];
                }
            }
        }
        return result;
    }

    /**
     * The Lagrange basis polynomial of sample j over the samples start to end - 1, at x.
     */
    static double basis(double x, double[] xValues, int j, int start, int end)
    {
        double product = 1.0;
        for (int m = start; m < end; m++)
        {
            if (m != j)
            {
                product *= (x - xValues[m]) / (xValues[j] - xValues[m]);
            }
        }
        return product;
    }

    /**
     * The derivative of {@link #basis} at x, computed without dividing by x - xValues[m] so that it holds at the samples.
     */
    static double basisDerivative(double x, double[] xValues, int j, int start, int end)
    {
        double sum = 0.0;
        for (int i = start; i < end; i++)
        {
            if (i == j)
            {
                continue;
            }
            double product = 1.0 / (xValues[j] - xValues[i]);
            for (int m = start; m < end; m++)
            {
                if (m != j && m != i)
                {
                    product *= (x - xValues[m]) / (xValues[j] - xValues[m]);
                }
            }
            sum += product;
        }
        return sum;
    }
}
