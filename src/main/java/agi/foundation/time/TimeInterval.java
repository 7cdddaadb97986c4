package agi.foundation.time;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An interval of time between a start and a stop date, each of which may be included or not.
 */
public class TimeInterval {
    /**
     * Initializes a closed interval; {@code start == stop} is a single instant.
     */
    public TimeInterval(@Nonnull JulianDate start, @Nonnull JulianDate stop) {
        this(start, stop, true, true);
    }

    /**
     * Initializes an interval whose ends are included or excluded as given.
     */
    public TimeInterval(@Nonnull JulianDate start, @Nonnull JulianDate stop, boolean isStartIncluded, boolean isStopIncluded) {
        if (start == null) {
            throw new ArgumentNullException("start");
        }
        if (stop == null) {
            throw new ArgumentNullException("stop");
        }
        m_start = start;
        m_stop = stop;
        m_isStartIncluded = isStartIncluded;
        m_isStopIncluded = isStopIncluded;
    }

    /**
     * Gets the start date.
     */
    @Nonnull
    public final JulianDate getStart() {
        return m_start;
    }

    /**
     * Gets the stop date.
     */
    @Nonnull
    public final JulianDate getStop() {
        return m_stop;
    }

    /**
     * Gets whether the start date belongs to the interval.
     */
    final boolean getIsStartIncluded() {
        return m_isStartIncluded;
    }

    /**
     * Gets whether the stop date belongs to the interval.
     */
    final boolean getIsStopIncluded() {
        return m_isStopIncluded;
    }

    /**
     * Gets whether the interval holds no instant.
     */
    public final boolean getIsEmpty() {
        int c = m_start.compareTo(m_stop);
        return c > 0 || (c == 0 && !(m_isStartIncluded && m_isStopIncluded));
    }

    /**
     * Returns true if {@code date} lies in the interval, comparing across time standards.
     */
    public final boolean contains(@Nonnull JulianDate date) {
        int afterStart = date.compareTo(m_start);
        int beforeStop = m_stop.compareTo(date);
        return (afterStart > 0 || (afterStart == 0 && m_isStartIncluded))
                && (beforeStop > 0 || (beforeStop == 0 && m_isStopIncluded));
    }

    /**
     * Returns the time from start to stop.
     */
    public final Duration toDuration() {
        return m_stop.subtract(m_start);
    }

    /**
     * Returns the part of this interval that also lies in {@code other}; it may be empty.
     */
    public final TimeInterval intersect(@Nonnull TimeInterval other) {
        int c = m_start.compareTo(other.m_start);
        JulianDate start = c >= 0 ? m_start : other.m_start;
        boolean isStartIncluded = c > 0 ? m_isStartIncluded
                : c < 0 ? other.m_isStartIncluded : m_isStartIncluded && other.m_isStartIncluded;
        c = m_stop.compareTo(other.m_stop);
        JulianDate stop = c <= 0 ? m_stop : other.m_stop;
        boolean isStopIncluded = c < 0 ? m_isStopIncluded
                : c > 0 ? other.m_isStopIncluded : m_isStopIncluded && other.m_isStopIncluded;
        return new TimeInterval(start, stop, isStartIncluded, isStopIncluded);
    }

    /**
     * Returns this interval carrying {@code data}.
     */
    public final <T> TimeInterval1<T> addData(T data) {
        return new TimeInterval1<T>(m_start, m_stop, m_isStartIncluded, m_isStopIncluded, data);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        TimeInterval other = (TimeInterval) obj;
        return m_start.equals(other.m_start) && m_stop.equals(other.m_stop)
                && m_isStartIncluded == other.m_isStartIncluded && m_isStopIncluded == other.m_isStopIncluded;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * m_start.hashCode() + m_stop.hashCode()) + (m_isStartIncluded ? 2 : 0) + (m_isStopIncluded ? 1 : 0);
    }

    private final JulianDate m_start;
    private final JulianDate m_stop;
    private final boolean m_isStartIncluded;
    private final boolean m_isStopIncluded;
}
