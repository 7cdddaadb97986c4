package agi.foundation.time;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * A calendar date and time of day. The fields are read as UTC unless a {@link TimeStandard} is given
 * when converting to a {@link JulianDate}.
 */
public final class GregorianDate {
    /**
     * The latest representable date, 9999-12-31 23:59:59.
     */
    public static final GregorianDate MaxValue = new GregorianDate(9999, 12, 31, 23, 59, 59.0);

    /**
     * Initializes the date 0001-01-01 00:00:00.
     */
    public GregorianDate() {
        this(1, 1, 1);
    }

    /**
     * Initializes a date at midnight. Throws if the year, month and day do not form a calendar date.
     */
    public GregorianDate(int year, int month, int day) {
        this(LocalDate.of(year, month, day), 0, 0, 0.0);
    }

    /**
     * Initializes a date and time of day. Throws if the year, month and day do not form a calendar date.
     */
    public GregorianDate(int year, int month, int day, int hour, int minute, double second) {
        this(LocalDate.of(year, month, day), hour, minute, second);
    }

    /**
     * Initializes a date from a year and day of year (1 = January 1st) and a time of day.
     */
    public GregorianDate(int year, int dayOfYear, int hour, int minute, double second) {
        this(LocalDate.ofYearDay(year, dayOfYear), hour, minute, second);
    }

    private GregorianDate(LocalDate date, int hour, int minute, double second) {
        m_date = date;
        m_hour = hour;
        m_minute = minute;
        m_second = second;
    }

    /**
     * Parses a date with a .NET custom date pattern such as "yyyy-MM-dd". Throws if the text does not match.
     */
    public static GregorianDate parseExact(@Nonnull String s, @Nonnull String format, @Nonnull Locale culture) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format.replace("yyyy", "uuuu"), culture)
                .withResolverStyle(ResolverStyle.STRICT);
        TemporalAccessor parsed = formatter.parse(s);
        LocalTime time = parsed.query(TemporalQueries.localTime());
        if (time == null) {
            time = LocalTime.MIDNIGHT;
        }
        return new GregorianDate(LocalDate.from(parsed), time.getHour(), time.getMinute(),
                time.getSecond() + time.getNano() * 1e-9);
    }

    /**
     * Returns true if {@code other} has the same date and time of day.
     */
    public boolean equalsType(GregorianDate other) {
        return other != null && m_date.equals(other.m_date) && m_hour == other.m_hour && m_minute == other.m_minute
                && m_second == other.m_second;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GregorianDate && equalsType((GregorianDate) obj);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (31 * m_date.hashCode() + m_hour) + m_minute) + Double.hashCode(m_second + 0.0);
    }

    /**
     * Converts this date, read as UTC, to a {@link JulianDate} in UTC.
     */
    public JulianDate toJulianDate() {
        return new JulianDate(this);
    }

    /**
     * Returns the same wall clock as a date-time in the UTC zone.
     */
    public ZonedDateTime toDateTime() {
        return m_date.atStartOfDay(ZoneOffset.UTC).plusNanos(Math.round(getSecondsAfterMidnight() * 1e9));
    }

    /** The noon-based Julian day in which this date's midnight falls. */
    int getMidnightDay() {
        return (int) (m_date.toEpochDay() + JulianDate.s_unixEpochDay);
    }

    /** The seconds of the time of day after midnight. */
    double getSecondsAfterMidnight() {
        return m_hour * 3600.0 + m_minute * 60.0 + m_second;
    }

    private final LocalDate m_date;
    private final int m_hour;
    private final int m_minute;
    private final double m_second;
}
