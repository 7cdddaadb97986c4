package agi.foundation.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import javax.annotation.Nonnull;

/**
 * An instant of time as a Julian day number and seconds of that day in a given {@link TimeStandard}.
 * Days start at noon, so midnight is at 43200 seconds of the day. Comparisons and differences convert both dates
 * to International Atomic Time first, so dates in different standards mix freely.
 */
public final class JulianDate implements Comparable<JulianDate> {
    /**
     * Initializes the date of Julian day 0, 0 seconds, in TAI.
     */
    public JulianDate() {
        this(0, 0.0, TimeStandard.getInternationalAtomicTime());
    }

    /**
     * Initializes a date from a calendar date in UTC.
     */
    public JulianDate(@Nonnull GregorianDate date) {
        this(date, TimeStandard.getCoordinatedUniversalTime());
    }

    /**
     * Initializes a date from a calendar date whose fields are already in {@code standard}.
     */
    public JulianDate(@Nonnull GregorianDate date, @Nonnull TimeStandard standard) {
        this(date.getMidnightDay(), 43200.0 + date.getSecondsAfterMidnight(), standard);
    }

    /**
     * Initializes a date from a date-time whose UTC wall clock is read as being in {@code standard}.
     */
    public JulianDate(@Nonnull ZonedDateTime dateTime, @Nonnull TimeStandard standard) {
        this(dateTime.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime(), standard);
    }

    private JulianDate(LocalDateTime wallClock, TimeStandard standard) {
        this((int) (wallClock.toLocalDate().toEpochDay() + s_unixEpochDay),
             43200.0 + wallClock.toLocalTime().toNanoOfDay() * 1e-9, standard);
    }

    /**
     * Initializes a date in TAI. Seconds outside [0, 86400) carry into the day.
     */
    public JulianDate(int day, double secondsOfDay) {
        this(day, secondsOfDay, TimeStandard.getInternationalAtomicTime());
    }

    /**
     * Initializes a date in {@code standard}. Seconds outside [0, 86400) carry into the day.
     */
    public JulianDate(int day, double secondsOfDay, @Nonnull TimeStandard standard) {
        if (secondsOfDay < 0.0 || secondsOfDay >= 86400.0) {
            long days = (long) Math.floor(secondsOfDay / 86400.0);
            day += (int) days;
            secondsOfDay -= days * 86400.0;
            if (secondsOfDay >= 86400.0) {
                ++day;
                secondsOfDay -= 86400.0;
            }
        }
        m_day = day;
        m_secondsOfDay = secondsOfDay;
        m_standard = standard;
    }

    /**
     * Gets the current system time, in UTC.
     */
    public static JulianDate getNow() {
        Instant now = Instant.now();
        long days = Math.floorDiv(now.getEpochSecond(), 86400L);
        double seconds = Math.floorMod(now.getEpochSecond(), 86400L) + now.getNano() * 1e-9;
        return new JulianDate((int) (days + s_unixEpochDay), 43200.0 + seconds, TimeStandard.getCoordinatedUniversalTime());
    }

    /**
     * Gets the earliest date: Julian day 0, in TAI.
     */
    public static JulianDate getMinValue() {
        return s_minValue;
    }

    /**
     * Gets the latest date: 10000-01-01 00:00:00 TAI.
     */
    public static JulianDate getMaxValue() {
        return s_maxValue;
    }

    /**
     * Gets the noon-based Julian day number.
     */
    public int getDay() {
        return m_day;
    }

    /**
     * Gets the seconds elapsed since noon of the day, in [0, 86400).
     */
    public double getSecondsOfDay() {
        return m_secondsOfDay;
    }

    /**
     * Gets the time standard of the day and seconds.
     */
    public TimeStandard getStandard() {
        return m_standard;
    }

    /**
     * Returns this date moved by {@code seconds}, in the same standard.
     */
    public JulianDate addSeconds(double seconds) {
        return new JulianDate(m_day, m_secondsOfDay + seconds, m_standard);
    }

    /**
     * Returns this date moved by {@code duration}, in the same standard.
     */
    public JulianDate add(@Nonnull Duration duration) {
        return addSeconds(duration.getTotalSeconds());
    }

    /**
     * Returns the time elapsed from {@code other} to this date (this − other).
     */
    public Duration subtract(@Nonnull JulianDate other) {
        return Duration.fromSeconds(other.secondsDifference(this));
    }

    /**
     * Returns the time elapsed from {@code right} to {@code left} (left − right).
     */
    public static Duration subtract(@Nonnull JulianDate left, @Nonnull JulianDate right) {
        return left.subtract(right);
    }

    /**
     * Returns the seconds elapsed from this date to {@code other} (other − this).
     */
    public double secondsDifference(@Nonnull JulianDate other) {
        JulianDate from = toTai();
        JulianDate to = other.toTai();
        return (to.m_day - (long) from.m_day) * 86400.0 + (to.m_secondsOfDay - from.m_secondsOfDay);
    }

    /**
     * Returns true if {@code left} is at or after {@code right}.
     */
    public static boolean greaterThanOrEqual(@Nonnull JulianDate left, @Nonnull JulianDate right) {
        return left.compareTo(right) >= 0;
    }

    /**
     * Orders dates by the instant they denote, whatever their standards.
     */
    @Override
    public int compareTo(@Nonnull JulianDate other) {
        JulianDate a = this;
        JulianDate b = other;
        if (a.m_standard != b.m_standard) {
            a = a.toTai();
            b = b.toTai();
        }
        if (a.m_day != b.m_day) {
            return a.m_day < b.m_day ? -1 : 1;
        }
        return a.m_secondsOfDay < b.m_secondsOfDay ? -1 : a.m_secondsOfDay > b.m_secondsOfDay ? 1 : 0;
    }

    /**
     * Two dates are equal when they denote the same instant, whatever their standards.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof JulianDate && compareTo((JulianDate) obj) == 0;
    }

    @Override
    public int hashCode() {
        JulianDate tai = toTai();
        return 31 * tai.m_day + Double.hashCode(tai.m_secondsOfDay + 0.0);
    }

    /**
     * Returns the same instant expressed in {@code standard}.
     */
    public JulianDate toTimeStandard(@Nonnull TimeStandard standard) {
        if (standard == m_standard) {
            return this;
        }
        JulianDate tai = toTai();
        switch (standard) {
        case GLOBAL_POSITIONING_SYSTEM_TIME:
            return new JulianDate(tai.m_day, tai.m_secondsOfDay - s_gpsMinusTai, standard);
        case COORDINATED_UNIVERSAL_TIME:
            // The latest leap-second entry whose start the UTC candidate has reached; during an inserted
            // second, the earlier entry gives the UTC date of the next midnight.
            for (int i = s_leapSecondDays.length - 1; i > 0; --i) {
                double seconds = tai.m_secondsOfDay - (s_firstLeapSeconds + i);
                if (secondsAfterMidnight(tai.m_day, seconds, s_leapSecondDays[i]) >= 0.0) {
                    return new JulianDate(tai.m_day, seconds, standard);
                }
            }
            return new JulianDate(tai.m_day, tai.m_secondsOfDay - s_firstLeapSeconds, standard);
        default:
            return tai;
        }
    }

    /**
     * Returns the calendar date and time of this date, in its own standard.
     */
    public GregorianDate toGregorianDate() {
        int day = m_day;
        double seconds = m_secondsOfDay + 43200.0;
        if (seconds >= 86400.0) {
            ++day;
            seconds -= 86400.0;
        }
        int hour = (int) (seconds / 3600.0);
        int minute = (int) ((seconds - hour * 3600.0) / 60.0);
        java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day - s_unixEpochDay - 1L);
        return new GregorianDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), hour, minute,
                seconds - hour * 3600.0 - minute * 60.0);
    }

    /**
     * Returns the UTC wall clock of this date, in the UTC zone.
     */
    public ZonedDateTime toDateTime() {
        return toDateTime(TimeStandard.getCoordinatedUniversalTime());
    }

    /**
     * Returns the wall clock of this date in {@code standard}, in the UTC zone.
     */
    public ZonedDateTime toDateTime(@Nonnull TimeStandard standard) {
        return toTimeStandard(standard).toGregorianDate().toDateTime();
    }

    private JulianDate toTai() {
        switch (m_standard) {
        case GLOBAL_POSITIONING_SYSTEM_TIME:
            return new JulianDate(m_day, m_secondsOfDay + s_gpsMinusTai, TimeStandard.getInternationalAtomicTime());
        case COORDINATED_UNIVERSAL_TIME:
            int leapSeconds = s_firstLeapSeconds;
            for (int i = s_leapSecondDays.length - 1; i > 0; --i) {
                if (secondsAfterMidnight(m_day, m_secondsOfDay, s_leapSecondDays[i]) >= 0.0) {
                    leapSeconds += i;
                    break;
                }
            }
            return new JulianDate(m_day, m_secondsOfDay + leapSeconds, TimeStandard.getInternationalAtomicTime());
        default:
            return this;
        }
    }

    /** Seconds from the midnight that starts calendar day {@code midnightDay} to (day, seconds). */
    private static double secondsAfterMidnight(int day, double seconds, int midnightDay) {
        return (day - (long) midnightDay) * 86400.0 + seconds - 43200.0;
    }

    /** The noon-based day holding 1970-01-01 00:00 (JD 2440587.5). */
    static final long s_unixEpochDay = 2440587L;

    private static final double s_gpsMinusTai = 19.0;

    private static final int s_firstLeapSeconds = 10;

    /** Noon-based days whose midnight starts each TAI − UTC step; entry i gives TAI − UTC = 10 + i seconds. */
    private static final int[] s_leapSecondDays;

    static {
        int[] starts = { 197201, 197207, 197301, 197401, 197501, 197601, 197701, 197801, 197901, 198001, 198107, 198207,
                198307, 198507, 198801, 199001, 199101, 199207, 199307, 199407, 199601, 199707, 199901, 200601, 200901,
                201207, 201507, 201701 };
        s_leapSecondDays = new int[starts.length];
        for (int i = 0; i < starts.length; ++i) {
            s_leapSecondDays[i] = new GregorianDate(starts[i] / 100, starts[i] % 100, 1).getMidnightDay();
        }
    }

    private static final JulianDate s_minValue = new JulianDate(0, 0.0, TimeStandard.getInternationalAtomicTime());
    private static final JulianDate s_maxValue = new JulianDate(new GregorianDate(10000, 1, 1),
            TimeStandard.getInternationalAtomicTime());

    private final int m_day;
    private final double m_secondsOfDay;
    private final TimeStandard m_standard;
}
