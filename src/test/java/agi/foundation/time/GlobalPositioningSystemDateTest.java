/*
 * Checks that GPS week-and-seconds dates move seconds outside the 604800 s week into a
 * neighbouring week, and that Julian and UTC conversions agree at rollover week 2048.
 */
package agi.foundation.time;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class GlobalPositioningSystemDateTest {
    @Test
    public void secondsOutsideTheWeekCarryAcrossTheRollover() {
        // 604810 s is one week plus 10 s, so it carries into week 2048.
        GlobalPositioningSystemDate date = new GlobalPositioningSystemDate(2047, 604810.0);
        assertEquals(new GlobalPositioningSystemDate(2048, 10.0), date);
        assertEquals(new GlobalPositioningSystemDate(2047, 604790.0), new GlobalPositioningSystemDate(2048, -10.0));
        assertEquals(2, date.getRolloverCount());
        // The argument is 20 s earlier, so the difference is taken as argument minus this date.
        assertEquals(-20.0, date.secondsDifference(new GlobalPositioningSystemDate(2047, 604790.0)), 1e-9);

        // Week 2048 (the second rollover) began at 2019-04-07 00:00 GPS time = 2019-04-06 23:59:42 UTC.
        JulianDate julian = date.toJulianDate();
        assertEquals(new GregorianDate(2019, 4, 7, 0, 0, 10.0), julian.toGregorianDate());
        JulianDate utc = new JulianDate(new GregorianDate(2019, 4, 6, 23, 59, 52.0));
        assertEquals(date, new GlobalPositioningSystemDate(utc));
    }
}
