/*
 * Exercises JulianDate across a leap second, at the noon day boundary and across time standards.
 * It also covers containment, merging and intersection of TimeInterval and TimeIntervalCollection.
 */
package agi.foundation.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class JulianDateTest {
    private static final TimeStandard UTC = TimeStandard.getCoordinatedUniversalTime();
    private static final TimeStandard GPS = TimeStandard.getGlobalPositioningSystemTime();

    @Test
    public void utcToGpsStepsAtTheEnd2016LeapSecond() {
        JulianDate before = new JulianDate(new GregorianDate(2016, 12, 31, 23, 59, 59.0), UTC);
        JulianDate after = new JulianDate(new GregorianDate(2017, 1, 1), UTC);

        // Before the leap second GPS leads UTC by 17 s, so 23:59:59 becomes 16 s past midnight;
        // afterwards the lead is 18 s.
        assertEquals(new GregorianDate(2017, 1, 1, 0, 0, 16.0), before.toTimeStandard(GPS).toGregorianDate());
        assertEquals(new GregorianDate(2017, 1, 1, 0, 0, 18.0), after.toTimeStandard(GPS).toGregorianDate());
        // The two UTC labels one second apart enclose the inserted leap second, so 2 s elapse.
        assertEquals(2.0, after.subtract(before).getTotalSeconds(), 1e-9);
        assertEquals(after.toGregorianDate(), after.toTimeStandard(GPS).toTimeStandard(UTC).toGregorianDate());
    }

    @Test
    public void daysStartAtNoonAndSecondsCarry() {
        JulianDate midnight = new JulianDate(new GregorianDate(2017, 1, 1));
        // Julian days start at noon, so civil midnight lies 43200 s into the day.
        assertEquals(2457754, midnight.getDay());
        assertEquals(43200.0, midnight.getSecondsOfDay(), 0.0);

        // 23 h plus 43200 s is 126000 s, past 86400, so one day carries and 39600 s remain, which
        // is 23:00 civil.
        JulianDate lateEvening = new JulianDate(midnight.getDay(), 23 * 3600 + 43200.0, UTC);
        assertEquals(2457755, lateEvening.getDay());
        assertEquals(new GregorianDate(2017, 1, 1, 23, 0, 0.0), lateEvening.toGregorianDate());

        // 39600 minus 39601 is −1 s, which borrows a day and leaves 86399 s.
        JulianDate borrowed = lateEvening.addSeconds(-39601.0);
        assertEquals(2457754, borrowed.getDay());
        assertEquals(86399.0, borrowed.getSecondsOfDay(), 1e-9);
    }

    @Test
    public void intervalsCompareAcrossStandards() {
        JulianDate startGps = new JulianDate(new GregorianDate(2020, 6, 1, 12, 0, 0.0), GPS);
        TimeInterval interval = new TimeInterval(startGps, startGps.addSeconds(60.0));
        JulianDate startUtc = startGps.toTimeStandard(UTC);

        // The same instant held in two standards compares equal and hashes alike.
        assertEquals(0, startUtc.compareTo(startGps));
        assertEquals(startGps.hashCode(), startUtc.hashCode());
        assertTrue(interval.contains(startUtc));
        // The start is inclusive; 1 ms earlier is outside.
        assertFalse(interval.contains(startUtc.addSeconds(-1e-3)));
        // The end, 60 s on, is inclusive too.
        assertTrue(new TimeIntervalCollection(interval).contains(startUtc.addSeconds(60.0)));
    }

    @Test
    public void collectionMergesTouchingIntervalsAndIntersects() {
        JulianDate t = new JulianDate(2458000, 0.0);
        TimeIntervalCollection collection = new TimeIntervalCollection();
        collection.add(new TimeInterval(t.addSeconds(20.0), t.addSeconds(30.0)));
        collection.add(new TimeInterval(t, t.addSeconds(10.0)));
        collection.add(new TimeInterval(t.addSeconds(10.0), t.addSeconds(20.0)));
        // Added out of order, the intervals that touch at 10 s and 20 s merge into one.
        assertEquals(new TimeIntervalCollection(new TimeInterval(t, t.addSeconds(30.0))), collection);

        // Intersecting with 25 to 90 s keeps only the overlap, 25 to 30 s.
        TimeIntervalCollection other = new TimeIntervalCollection(new TimeInterval(t.addSeconds(25.0), t.addSeconds(90.0)));
        assertEquals(new TimeIntervalCollection(new TimeInterval(t.addSeconds(25.0), t.addSeconds(30.0))),
                collection.intersect(other));
    }
}
