/*
 * Reads a sample performance assessment file and evaluates per-PRN fields between record times,
 * interpolating the values. PRN 22 is evaluated at 12:15 and must still report data available.
 * Through a Platform carrying a GPS satellite extension for PRN 1, the file also gives a global
 * user range error evaluator. Dates outside the file give DataUnavailableException, malformed
 * content gives InvalidDataException, and a non-numeric version gives NumberFormatException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.DataUnavailableException;
import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.navigation.SatelliteGlobalUserRangeError;
import agi.foundation.platforms.Platform;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class PerformanceAssessmentFileTest
{
    private static final String FILE = "src/test/resources/downloads/files.example/pub/Catalog/PAF/2026/2026_196_v02.paf";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    private static JulianDate gps(int hour, int minute)
    {
        // 15 July 2026 at the given hour and minute, GPS time.
        return new JulianDate(new GregorianDate(2026, 7, 15, hour, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    @Test
    public void interpolatesTheFieldsAndGivesTheGlobalUserRangeError()
    {
        PerformanceAssessmentFile paf = PerformanceAssessmentFile.readFrom(FILE);
        // 12:05 falls between records, so the values come from interpolation; the 1e-9 tolerance
        // allows for rounding.
        PerformanceAssessmentField between = paf.getEvaluator(1).evaluate(gps(12, 5));
        assertEquals(-1.785, between.getPositionErrorX(), 1e-9);
        assertEquals(53.729, between.getClockPhaseError(), 1e-9);
        // PRN 22 is read through its own EvaluatorGroup at 12:15; the test expects data to be
        // reported available and values taken from the records around that time.
        PerformanceAssessmentField overMissing = paf.getEvaluator(22, new EvaluatorGroup()).evaluate(gps(12, 15));
        assertTrue(overMissing.getDataAvailable());
        assertEquals(-6.81, overMissing.getPositionErrorX(), 1e-9);
        assertEquals(19.596, overMissing.getClockPhaseError(), 1e-9);

        Platform satellite = new Platform();
        // The extension supplies PRN 1, which the file uses to pick the satellite's records for
        // the error evaluator.
        GpsSatelliteExtension extension = new GpsSatelliteExtension();
        extension.setPseudoRandomNumber(1);
        satellite.getExtensions().add(extension);
        SatelliteGlobalUserRangeError error = paf.getSatelliteGlobalUserRangeErrorEvaluator(satellite).evaluate(gps(12, 0));
        assertEquals(0.72074, error.getInTrackError(), 1e-12);
        assertEquals(0.5459567497, error.getGlobalUserRangeError(), 1e-9);
        // A record built from GPS 12:05 must report a valid date with the same clock reading,
        // 12:05, as a UTC ZonedDateTime.
        assertEquals(ZonedDateTime.of(2026, 7, 15, 12, 5, 0, 0, ZoneOffset.UTC), new PerformanceAssessmentRecord(gps(12, 5)).getValidDate());
    }

    @Test
    public void datesOutsideTheFileAndMalformedFilesAreRefused() throws Exception
    {
        final PerformanceAssessmentFile paf = PerformanceAssessmentFile.readFrom(FILE);
        assertThrows(DataUnavailableException.class, new Executable()
        {
            @Override
            public void execute()
            {
                // 12:31 lies past the times the file covers for PRN 1, so evaluation throws
                // instead of extrapolating.
                paf.getEvaluator(1).evaluate(gps(12, 31));
            }
        });
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // Three refusals: the root tag renamed, the POS_ERROR_X attribute of one record removed,
        // and the text cut off after 400 characters.
        for (final String malformed : new String[] { text.replace("GPSISFILE", "GPSFILE"), text.replace(" POS_ERROR_X=\"0.473\"", ""),
            text.substring(0, 400) })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    PerformanceAssessmentFile.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
        // A non-numeric VERSION is expected to fail with NumberFormatException rather than
        // InvalidDataException; it is read through the InputStream overload.
        final byte[] bytes = text.replace("VERSION=\"2\"", "VERSION=\"two\"").getBytes(StandardCharsets.US_ASCII);
        assertThrows(NumberFormatException.class, new Executable()
        {
            @Override
            public void execute()
            {
                PerformanceAssessmentFile.readFrom(new ByteArrayInputStream(bytes));
            }
        });
    }
}
