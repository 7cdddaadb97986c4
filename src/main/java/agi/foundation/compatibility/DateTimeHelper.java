package agi.foundation.compatibility;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;

/**
 * Date-time operations of .NET {@code System.DateTime}, on {@link ZonedDateTime} values in UTC.
 */
public final class DateTimeHelper {
    private DateTimeHelper() {
    }

    /**
     * Gets the default date-time (.NET {@code new DateTime()}, i.e. {@code DateTime.MinValue}).
     *
     * @return 0001-01-01T00:00:00 UTC.
     */
    public static ZonedDateTime create() {
        return ZonedDateTime.of(1, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC);
    }

    /**
     * Creates a date-time in UTC.
     *
     * @param year The year.
     * @param month The month, 1 to 12.
     * @param day The day of the month.
     * @param hour The hour.
     * @param minute The minute.
     * @param second The second.
     * @return The date-time.
     */
    public static ZonedDateTime create(int year, int month, int day, int hour, int minute, int second) {
        return ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneOffset.UTC);
    }

    /**
     * Writes the date of a date-time in the short date pattern of the current culture, with a four-digit year
     * (e.g. "M/d/yyyy" in the United States).
     *
     * @param dateTime The date-time.
     * @return The date.
     */
    public static String toShortDateString(ZonedDateTime dateTime) {
        String pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null,
                IsoChronology.INSTANCE, CultureInfoHelper.getCurrentCulture());
        return dateTime.format(DateTimeFormatter.ofPattern(pattern.replaceAll("y+", "yyyy"),
                CultureInfoHelper.getCurrentCulture()));
    }
}
