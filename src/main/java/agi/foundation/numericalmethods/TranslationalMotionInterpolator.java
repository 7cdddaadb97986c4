package agi.foundation.numericalmethods;

import agi.foundation.DateMotionCollection1;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.numericalmethods.advanced.InterpolationAlgorithm;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;

import java.util.Arrays;
import java.util.List;

/**
 * Interpolates dated position samples (and their velocities, when the data hold them).
 * Each evaluation uses a window of up to 10 samples around the date, 5 at or before it and 5 after, shifted inwards
 * at the ends of the data (for 15-minute GPS orbit samples the Lagrange error stays below a millimetre).
 * Dates outside the data are extrapolated from the end windows.
 */
public class TranslationalMotionInterpolator
{
    private static final int s_windowSize = 10;

    private final InterpolationAlgorithm m_algorithm;
    private final int m_degree;
    private final int m_inputOrder;
    private final JulianDate m_epoch;
    private final TimeInterval m_interval;
    private final double[] m_times;
    private final double[] m_values;

    /**
     * Initializes the interpolator. The samples are copied, so later additions to {@code data} are not seen.
     * @param algorithm The interpolation algorithm, e.g. Hermite for data with velocities, Lagrange without.
     * @param degree The highest derivative order that {@link #evaluate} provides: 0 for position only, 1 for
     * position and velocity (higher values act as 1).
     * @param data The dated positions, optionally with velocities, in time order.
     */
    public TranslationalMotionInterpolator(InterpolationAlgorithm algorithm, int degree, DateMotionCollection1<Cartesian> data)
    {
        if (algorithm == null)
        {
            throw new ArgumentNullException("algorithm");
        }
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }

        m_algorithm = algorithm;
        m_degree = degree;
        List<JulianDate> dates = data.getDates();
        List<Cartesian> positions = data.getValues();
        List<Cartesian> velocities = data.getFirstDerivatives();
        m_inputOrder = velocities == null ? 0 : 1;

        int count = data.getCount();
        m_epoch = dates.get(0);
        m_interval = new TimeInterval(m_epoch, dates.get(count - 1));
        m_times = new double[count];
        int stride = 3 * (m_inputOrder + 1);
        m_values = new double[count * stride];
        for (int i = 0; i < count; i++)
        {
            m_times[i] = dates.get(i).subtract(m_epoch).getTotalSeconds();
            setValues(i * stride, positions.get(i));
            if (m_inputOrder > 0)
            {
                setValues(i * stride + 3, velocities.get(i));
            }
        }
    }

    private void setValues(int offset, Cartesian c)
    {
        m_values[offset] = c.getX();
        m_values[offset + 1] = c.getY();
        m_values[offset + 2] = c.getZ();
    }

    /**
     * Gets the interval from the first to the last sample.
     * @return The interval covered by the data.
     */
    public TimeInterval getInterval()
    {
        return m_interval;
    }

    /**
     * Interpolates the position, and the velocity when requested.
     * Without sampled velocities, the velocity is the derivative of the interpolating polynomial.
     * @param date The date.
     * @param order 0 for position only; 1 (or more, limited by the degree given at construction) for position and velocity.
     * @return The position, followed by the velocity if provided.
     */
    public Motion1<Cartesian> evaluate(JulianDate date, int order)
    {
        if (date == null)
        {
            throw new ArgumentNullException("date");
        }

        double t = date.subtract(m_epoch).getTotalSeconds();
        int count = m_times.length;
        int length = Math.min(s_windowSize, count);
        int index = Arrays.binarySearch(m_times, t);
        if (index < 0)
        {
            // last sample before t
            index = -index - 2;
        }
        int start = Math.max(0, Math.min(index - length / 2 + 1, count - length));

        double[] xValues = new double[length];
        for (int i = 0; i < length; i++)
        {
            xValues[i] = m_times[start + i] - t;
        }
        int stride = 3 * (m_inputOrder + 1);
        double[] yValues = Arrays.copyOfRange(m_values, start * stride, (start + length) * stride);

        int outputOrder = Math.min(order, m_degree) > 0 ? 1 : 0;
        double[] result = m_algorithm.interpolate(0.0, xValues, yValues, 3, m_inputOrder, outputOrder);
        Cartesian position = new Cartesian(result, 0);
        if (outputOrder == 0)
        {
            return new Motion1<Cartesian>(position);
        }
        return new Motion1<Cartesian>(new Cartesian[] { position, new Cartesian(result, 3) });
    }
}
