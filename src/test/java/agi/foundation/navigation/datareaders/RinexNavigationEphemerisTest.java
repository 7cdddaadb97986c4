/*
 * Takes the first ephemeris of the sample navigation file, propagates it with the IS-GPS-200D
 * propagator, and checks the position at 12:05 against a reference point. The ephemeris must be
 * available at 14:00 but not at 14:01 or at 10:00. A record cut short after its first line, and
 * one with a non-numeric PRN, must be refused with InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.propagators.NavstarISGps200DPropagator;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class RinexNavigationEphemerisTest
{
    private static final String FILE = "src/test/resources/sample.26n";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    private static JulianDate gps(int hour, int minute)
    {
        return new JulianDate(new GregorianDate(2026, 7, 15, hour, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    @Test
    public void anEphemerisGivesThePositionOfItsSatelliteOverItsFitInterval()
    {
        RinexNavigationEphemeris ephemeris = RinexNavigation.readFrom(FILE).get(0);
        // Uses a fresh EvaluatorGroup and compares the whole position vector by the magnitude of
        // its difference from the reference, allowing at most 0.01.
        Cartesian position = new NavstarISGps200DPropagator(ephemeris).createPoint().getEvaluator(new EvaluatorGroup()).evaluate(gps(12, 5));
        assertEquals(0.0, position.subtract(new Cartesian(25227221.989, 1972958.582, -8191754.727)).getMagnitude(), 0.01);
        // 14:00 is the last available time, so one minute later and the earlier 10:00 must both be
        // outside it.
        assertTrue(ephemeris.isAvailable(gps(14, 0)));
        assertFalse(ephemeris.isAvailable(gps(14, 1)));
        assertFalse(ephemeris.isAvailable(gps(10, 0)));
    }

    @Test
    public void truncatedOrUnnumberedEphemeridesAreRefused() throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // The first case keeps the text before the PRN 9 record plus only that record's first
        // line, dropping its remaining lines; the second replaces PRN 9 with x.
        for (final String malformed : new String[] { text.substring(0, text.indexOf(" 9 26")) + " 9 26  7 15 12  0  0.0\n", text.replace(" 9 26  7", " x 26  7") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    RinexNavigation.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
