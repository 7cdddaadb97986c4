/*
 * Checks the satellite outage file reader. The first test queries outages by satellite number, by
 * time interval and by both, then copies them onto platforms built from a SEM almanac, so each
 * GpsSatelliteExtension holds intervals tagged with outage details. The second test expects
 * InvalidDataException for a renamed tag, a removed END_HR attribute and a truncated document. It
 * also expects ArgumentException when the collection holds a platform without the GPS extension.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.TestLicense;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection1;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class SatelliteOutageFileTest
{
    /**
     * The sample is named by year and day of year, and every instant checked below lies within the
     * test month.
     */
    private static final String FILE = "src/test/resources/downloads/sof-data.example/pub/Catalog/SOF/2026_195_sof.xml";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    /**
     * Builds a UTC instant, because the outage times are compared in UTC rather than in the GPS
     * time used by the SP3 tests.
     */
    private static JulianDate utc(int day, int hour, int minute)
    {
        return new JulianDate(new GregorianDate(2026, 7, day, hour, minute, 0.0), TimeStandard.getCoordinatedUniversalTime());
    }

    @Test
    public void findsOutagesAndGivesThemToTheSatellites()
    {
        SatelliteOutageFile sof = SatelliteOutageFile.readFrom(FILE);
        // Outages are looked up by the number 9, the same number later used as PRN 9 after
        // populating the platforms.
        SatelliteOutage outage = sof.findOutages(9).get(0);
        assertEquals(NanuType.FCSTMX, outage.getDetails().getNanuType());
        assertEquals(OutageType.PREDICTED, outage.getDetails().getOutageType());
        // The outage runs from 12:10 to 15:40 UTC on the 15th; the checks at 12:05, 12:15 and
        // 15:45 below probe just before, inside and just after it.
        assertEquals(new TimeInterval(utc(15, 12, 10), utc(15, 15, 40)), outage.getOutageTimeInterval());
        SatelliteOutageCollection morning = sof.findOutages(new TimeInterval(utc(15, 0, 0), utc(15, 12, 0)));
        // Exactly one outage overlaps the window from midnight to noon, and it belongs to vehicle
        // 75 rather than to satellite 9.
        assertEquals(1, morning.size());
        assertEquals(75, morning.get(0).getSatelliteVehicleNumber());
        // With both filters combined, satellite 9 has nothing in the morning window because its
        // outage starts at 12:10, but it has one in the window from 15:00 to the next midnight,
        // which overlaps its end at 15:40.
        assertEquals(0, sof.findOutages(9, new TimeInterval(utc(15, 0, 0), utc(15, 12, 0))).size());
        assertEquals(1, sof.findOutages(9, new TimeInterval(utc(15, 15, 0), utc(16, 0, 0))).size());

        // The almanac supplies platforms that already carry GpsSatelliteExtension, which
        // populateConstellationOutageData needs in order to attach outages; 2 is the same second
        // argument the SEM test passes.
        PlatformCollection satellites = SemAlmanac.readFrom("src/test/resources/downloads/almanac-data.example/pub/Catalog/Almanacs/SEM/GPSAlmanac.al3", 2)
                .createSatelliteCollection();
        sof.populateConstellationOutageData(satellites);
        TimeIntervalCollection1<SatelliteOutageDetails> prn9 = GpsSatelliteExtension.findByPseudoRandomNumber(satellites, 9).getOutageIntervals();
        // 12:15 lies inside the 12:10–15:40 outage, 15:45 lies after it and 12:05 lies before it,
        // so the interval bounds copied onto PRN 9 match the outage.
        assertTrue(prn9.contains(utc(15, 12, 15)));
        assertFalse(prn9.contains(utc(15, 15, 45)));
        // The interval's data carries the same NANU type as the outage it came from.
        assertEquals(NanuType.FCSTMX, prn9.iterator().next().getData().getNanuType());
        assertFalse(prn9.contains(utc(15, 12, 5)));
        // PRN 22 is expected to be covered at midnight on the 31st, far from PRN 9's outage, while
        // PRN 1 stays clear at 12:15.
        assertTrue(GpsSatelliteExtension.findByPseudoRandomNumber(satellites, 22).getOutageIntervals().contains(utc(31, 0, 0)));
        assertFalse(GpsSatelliteExtension.findByPseudoRandomNumber(satellites, 1).getOutageIntervals().contains(utc(15, 12, 15)));
    }

    @Test
    public void malformedFilesAndSatellitesWithoutGpsExtensionAreRefused() throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // The three inputs are the GPSISFILE tag renamed, the END_HR attribute removed from an
        // element, and the text cut to its first 250 characters so the XML is incomplete.
        for (final String malformed : new String[] { text.replace("GPSISFILE", "SOFFILE"), text.replace(" END_HR=\"15\"", ""), text.substring(0, 250) })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    SatelliteOutageFile.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
        // A bare Platform has no GpsSatelliteExtension, so populating it is expected to raise
        // ArgumentException rather than skip it.
        final PlatformCollection satellites = new PlatformCollection();
        satellites.add(new Platform());
        assertThrows(ArgumentException.class, new Executable()
        {
            @Override
            public void execute()
            {
                SatelliteOutageFile.readFrom(FILE).populateConstellationOutageData(satellites);
            }
        });
    }
}
