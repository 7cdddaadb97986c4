package agi.foundation.numericalmethods.advanced;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * A polynomial with real coefficients, given from the highest power down to the constant term.
 */
public final class RealPolynomial
{
    private final double[] m_coefficients;

    /**
     * Initializes the polynomial c[0] x^(n-1) + c[1] x^(n-2) + ... + c[n-1].
     * @param coefficients The coefficients, highest power first.
     */
    public RealPolynomial(double[] coefficients)
    {
        if (coefficients == null)
        {
            throw new ArgumentNullException("coefficients");
        }
        m_coefficients = coefficients.clone();
    }

    /**
     * Evaluates the polynomial.
     * @param x The value of the variable.
     * @return The value of the polynomial at {@code x}.
     */
    public double evaluate(double x)
    {
        double result = 0.0;
        for (double coefficient : m_coefficients)
        {
            result = result * x + coefficient;
        }
        return result;
    }
}
