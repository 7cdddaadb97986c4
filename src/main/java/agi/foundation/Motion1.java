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
     * @throws IllegalStateException if the motion holds no derivative ({@link #getOrder()} is 0).
     */
    @SuppressWarnings("unchecked")
    public T getFirstDerivative()
    {
        if (m_values.length < 2)
        {
            throw new IllegalStateException("This motion has no first derivative.");
        }
        return (T) m_values[1];
    }

    /**
     * Gets the number of derivatives held.
     * @return 0 for a value only, 1 with a first derivative, and so on.
     */
    public int getOrder()
    {
        return m_values.length - 1;
    }
}
