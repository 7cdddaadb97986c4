/*
 * Checks the Yuma almanac reader: the almanac epoch, one record's parsed fields, and a platform
 * whose location point propagates the almanac near the same reference position the SEM and SP3
 * tests use. The malformed cases are inline record fragments, read through the BufferedReader
 * overload and each expected to raise InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.platforms.Platform;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class YumaAlmanacTest
{
    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    @Test
    public void readsTheRecordsAndPropagatesTheSatellites()
    {
        // Reads from a path relative to the working directory, with the same second argument 2
        // that the SEM tests pass.
        YumaAlmanac almanac = YumaAlmanac.readFrom("src/test/resources/sample.yuma", 2);
        assertEquals(8, almanac.size());
        assertEquals(new GlobalPositioningSystemDate(2427, 262144.0), almanac.getEpoch());
        // PRN 3 is looked up rather than the first record, so the lookup must search by PRN.
        YumaAlmanacRecord record = almanac.findRecordByPrn(3);
        assertEquals(new GlobalPositioningSystemDate(2427, 262144.0), record.getEpoch());
        // The 1e-15 tolerance requires the exponent form 0.57E-002 to be parsed exactly.
        assertEquals(0.5700111389E-002, record.getEccentricity(), 1e-15);
        assertEquals(5153.701172, record.getSquareRootOfSemimajorAxis(), 1e-9);
        // The argument of perigee is compared with the text value to within 1e-12, so the record
        // returns it as read.
        assertEquals(-2.115548633, record.getArgumentOfPerigee(), 1e-12);

        Platform satellite = almanac.createSatelliteCollection().get(0);
        assertEquals(1, satellite.getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {}).getPseudoRandomNumber());
        JulianDate date = new JulianDate(new GregorianDate(2026, 7, 15, 12, 5, 0.0), TimeStandard.getGlobalPositioningSystemTime());
        Cartesian position = satellite.getLocationPoint().getEvaluator(new EvaluatorGroup()).evaluate(date);
        // Unlike the SEM test's per-axis check, this compares the distance to the reference as a
        // whole, within 0.05.
        assertEquals(0.0, position.subtract(new Cartesian(25227097.818, 1973036.800, -8191593.255)).getMagnitude(), 0.05);
        assertEquals("PRN 1", satellite.getName());
    }

    @Test
    public void malformedAlmanacsAreRefused()
    {
        // The three fragments are a non-numeric eccentricity, an ID line with no value, and a
        // record that stops after its Health line.
        for (final String text : new String[] { "**** PRN-01 ****\nID: 01\nHealth: 000\nEccentricity: x\n", "**** PRN-01 ****\nID:\n", "**** PRN-01 ****\nID: 01\nHealth: 000\n" })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    YumaAlmanac.readFrom(new BufferedReader(new StringReader(text)), 2);
                }
            });
        }
    }
}
