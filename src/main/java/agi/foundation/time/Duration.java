package agi.foundation.time;

/**
 * A signed span of time, in seconds.
 */
public final class Duration {
    /**
     * Initializes a zero duration.
     */
    public Duration() {
        this(0.0);
    }

    private Duration(double seconds) {
        m_seconds = seconds;
    }

    /**
     * Creates a duration of the given number of seconds.
     */
    public static Duration fromSeconds(double seconds) {
        return new Duration(seconds);
    }

    /**
     * Creates a duration of the given number of minutes.
     */
    public static Duration fromMinutes(double minutes) {
        return new Duration(minutes * 60.0);
    }

    /**
     * Creates a duration of the given number of hours.
     */
    public static Duration fromHours(double hours) {
        return new Duration(hours * 3600.0);
    }

    /**
     * Gets the total length in seconds (negative for a negative duration).
     */
    public double getTotalSeconds() {
        return m_seconds;
    }

    /**
     * Gets the total length in days of 86400 seconds.
     */
    public double getTotalDays() {
        return m_seconds / 86400.0;
    }

    /**
     * Returns true if {@code left} is shorter than {@code right}.
     */
    public static boolean lessThan(Duration left, Duration right) {
        return left.m_seconds < right.m_seconds;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Duration && ((Duration) obj).m_seconds == m_seconds;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(m_seconds + 0.0);
    }

    private final double m_seconds;
}
