package agi.foundation.time;

import javax.annotation.Nonnull;

/**
 * A GPS time as the full week number since 1980-01-06 00:00:00 GPS time plus the seconds of that week.
 */
public final class GlobalPositioningSystemDate {
    /**
     * Initializes the GPS epoch: week 0, 0 seconds.
     */
    public GlobalPositioningSystemDate() {
        this(0, 0.0);
    }

    /**
     * Initializes a date from a full week number and seconds of week. Seconds outside one week carry into the week.
     */
    public GlobalPositioningSystemDate(int week, double secondsOfWeek) {
        if (secondsOfWeek < 0.0 || secondsOfWeek >= s_secondsPerWeek) {
            long weeks = (long) Math.floor(secondsOfWeek / s_secondsPerWeek);
            week += (int) weeks;
            secondsOfWeek -= weeks * s_secondsPerWeek;
            if (secondsOfWeek >= s_secondsPerWeek) {
                ++week;
                secondsOfWeek -= s_secondsPerWeek;
            }
        }
        m_week = week;
        m_secondsOfWeek = secondsOfWeek;
    }

    /**
     * Initializes the GPS date of {@code date}, which may be in any time standard.
     */
    public GlobalPositioningSystemDate(@Nonnull JulianDate date) {
        this(Math.floorDiv(toGps(date).getDay() - s_epochDay, 7),
             Math.floorMod(toGps(date).getDay() - s_epochDay, 7) * 86400.0 + toGps(date).getSecondsOfDay() - 43200.0);
    }

    private static JulianDate toGps(JulianDate date) {
        return date.toTimeStandard(TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Gets the full week number since the GPS epoch.
     */
    public int getWeek() {
        return m_week;
    }

    /**
     * Gets the number of 1024-week rollovers of the broadcast week number.
     */
    public int getRolloverCount() {
        return Math.floorDiv(m_week, 1024);
    }

    /**
     * Returns the seconds elapsed from this date to {@code other} (other − this).
     */
    public double secondsDifference(@Nonnull GlobalPositioningSystemDate other) {
        return (other.m_week - (long) m_week) * s_secondsPerWeek + (other.m_secondsOfWeek - m_secondsOfWeek);
    }

    /**
     * Converts this date to a {@link JulianDate} in GPS time.
     */
    public JulianDate toJulianDate() {
        return new JulianDate(s_epochDay + 7 * m_week, 43200.0 + m_secondsOfWeek,
                TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Returns true if both dates are null or have the same week and seconds of week.
     */
    public static boolean equals(GlobalPositioningSystemDate left, GlobalPositioningSystemDate right) {
        return left == null ? right == null : left.equals(right);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GlobalPositioningSystemDate)) {
            return false;
        }
        GlobalPositioningSystemDate other = (GlobalPositioningSystemDate) obj;
        return m_week == other.m_week && m_secondsOfWeek == other.m_secondsOfWeek;
    }

    @Override
    public int hashCode() {
        return 31 * m_week + Double.hashCode(m_secondsOfWeek + 0.0);
    }

    /** The noon-based Julian day whose midnight starts the GPS epoch (JD 2444244.5). */
    private static final int s_epochDay = 2444244;

    private static final double s_secondsPerWeek = 604800.0;

    private final int m_week;
    private final double m_secondsOfWeek;
}
