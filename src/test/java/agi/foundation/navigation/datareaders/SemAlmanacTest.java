/*
 * Checks the SEM almanac reader: the header name and epoch, a record looked up by PRN, and a
 * platform whose location point propagates that record to a position close to a reference. The
 * malformed cases are short inline texts, read through the BufferedReader overload, each expected
 * to raise InvalidDataException.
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

public class SemAlmanacTest
{
    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    @Test
    public void readsTheRecordsAndPropagatesTheSatellites()
    {
        // The second argument 2 is the same value passed in every call here and in the outage
        // test.
        SemAlmanac almanac = SemAlmanac.readFrom("src/test/resources/downloads/almanac-data.example/pub/Catalog/Almanacs/SEM/GPSAlmanac.al3", 2);
        assertEquals(8, almanac.size());
        assertEquals("CURRENT.ALM", almanac.getAlmanacName());
        // The almanac epoch and the record epoch are expected to be the same GPS week and seconds
        // of week.
        assertEquals(new GlobalPositioningSystemDate(2427, 262144.0), almanac.getEpoch());
        SemAlmanacRecord record = almanac.findRecordByPrn(9);
        assertEquals(68, record.getSatelliteVehicleNumber());
        assertEquals(new GlobalPositioningSystemDate(2427, 262144.0), record.getEpoch());
        // The 1e-15 and 1e-9 tolerances check that the values in scientific notation are parsed at
        // full precision.
        assertEquals(3.399848937988E-03, record.getEccentricity(), 1e-15);
        assertEquals(5.153632812500E+03, record.getSquareRootOfSemimajorAxis(), 1e-9);

        Platform satellite = almanac.createSatelliteCollection().get(0);
        // Platforms are named "PRN n", and the first in the collection is PRN 1.
        assertEquals("PRN 1", satellite.getName());
        assertEquals(1, satellite.getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {}).getPseudoRandomNumber());
        JulianDate date = new JulianDate(new GregorianDate(2026, 7, 15, 12, 5, 0.0), TimeStandard.getGlobalPositioningSystemTime());
        Cartesian position = satellite.getLocationPoint().getEvaluator(new EvaluatorGroup()).evaluate(date);
        // The per-axis 2e-3 tolerance compares against the same reference position at 12:05 GPS
        // that the SP3 and Yuma tests use.
        assertEquals(25227097.818, position.getX(), 2e-3);
        assertEquals(1973036.800, position.getY(), 2e-3);
        assertEquals(-8191593.255, position.getZ(), 2e-3);
    }

    @Test
    public void malformedAlmanacsAreRefused()
    {
        // The three texts are a header whose second line holds only one value, a record with a
        // non-numeric token between its numbers, and a header announcing 8 records followed by
        // none.
        for (final String text : new String[] { "8 CURRENT.ALM\n379\n", "8 CURRENT.ALM\n 379 262144\n\n1\n63\n0\n 1.1E-02 x -2.5E-09\n", "8 CURRENT.ALM\n 379 262144\n" })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    SemAlmanac.readFrom(new BufferedReader(new StringReader(text)), 2);
                }
            });
        }
    }
}
