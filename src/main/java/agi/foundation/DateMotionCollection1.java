package agi.foundation;

import agi.foundation.time.JulianDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Dated samples of a value and, when the order is 1, its first derivative. Samples are added in time order.
 * @param <T> The type of the value.
 */
public class DateMotionCollection1<T>
{
    private final ArrayList<JulianDate> m_dates;
    private final ArrayList<T> m_values;
    private final ArrayList<T> m_firstDerivatives;

    /**
     * Initializes an empty collection.
     * @param capacity The expected number of samples.
     * @param order The number of derivatives stored with each value: 0 or 1.
     */
    public DateMotionCollection1(int capacity, int order)
    {
        m_dates = new ArrayList<JulianDate>(capacity);
        m_values = new ArrayList<T>(capacity);
        m_firstDerivatives = order > 0 ? new ArrayList<T>(capacity) : null;
    }

    /**
     * Adds a sample without derivative, to a collection of order 0.
     * @param date The date of the sample.
     * @param value The value.
     */
    public void add(JulianDate date, T value)
    {
        m_dates.add(date);
        m_values.add(value);
    }

    /**
     * Adds a sample with its first derivative, to a collection of order 1.
     * @param date The date of the sample.
     * @param value The value.
     * @param firstDerivative The first derivative of the value.
     */
    public void add(JulianDate date, T value, T firstDerivative)
    {
        m_dates.add(date);
        m_values.add(value);
        m_firstDerivatives.add(firstDerivative);
    }

    /**
     * Gets the dates of the samples.
     * @return The dates, in the order added.
     */
    public List<JulianDate> getDates()
    {
        return m_dates;
    }

    /**
     * Gets the values of the samples.
     * @return The values, in the order added.
     */
    public List<T> getValues()
    {
        return m_values;
    }

    /**
     * Gets the first derivatives of the samples.
     * @return The derivatives, or {@code null} when the collection has order 0.
     */
    public List<T> getFirstDerivatives()
    {
        return m_firstDerivatives;
    }

    /**
     * Gets the number of samples.
     * @return The count.
     */
    public int getCount()
    {
        return m_dates.size();
    }
}
