package agi.foundation;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * A value and, optionally, its derivatives with respect to time.
 * @param <T> The type of the value.
 */
public class Motion1<T>
{
    private final Object[] m_values;

    /**
     * Initializes a motion with only a value.
     * @param value The value.
     */
    public Motion1(T value)
    {
        m_values = new Object[] { value };
    }

    /**
     * Initializes a motion from its value followed by its successive derivatives.
     * @param values Element 0 is the value, element 1 the first derivative, and so on.
     */
    public Motion1(T[] values)
    {
        if (values == null)
        {
            throw new ArgumentNullException("values");
        }
        m_values = values.clone();
    }

    /**
     * Gets the value.
     * @return The value.
     */
    @SuppressWarnings("unchecked")
    public T getValue()
    {
        return (T) m_values[0];
    }

    /**
     * Gets the first derivative.
     * @return The first derivative.
     */
    @SuppressWarnings("unchecked")
    public T getFirstDerivative()
    {
        return (T) m_values[1];
    }
}
