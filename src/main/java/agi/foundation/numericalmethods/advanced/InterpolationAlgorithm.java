package agi.foundation.numericalmethods.advanced;

/**
 * An algorithm that interpolates sampled multi-dimensional values of one independent variable.
 */
public abstract class InterpolationAlgorithm
{
    /**
     * Interpolates the samples at {@code x}.
     * @param x The independent variable at which to interpolate.
     * @param xValues The independent variable of each sample.
     * @param yValues The dependent values, sample by sample: for each sample {@code yDimension} values,
     * followed by {@code yDimension} first derivatives when {@code inputOrder} is 1, and so on.
     * @param yDimension The number of dependent values per sample.
     * @param inputOrder The number of derivatives stored per sample in {@code yValues}.
     * @param outputOrder 0 for values only, 1 for values and first derivatives.
     * @return The {@code yDimension} values at {@code x}, followed by their first derivatives when {@code outputOrder} is 1.
     */
    public abstract double[] interpolate(double x, double[] xValues, double[] yValues, int yDimension, int inputOrder, int outputOrder);
}
