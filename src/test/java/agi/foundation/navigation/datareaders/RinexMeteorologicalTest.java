/*
 * Reads a sample RINEX meteorological file of three records and checks the evaluator it builds.
 * Between record times the evaluator interpolates, and at a record time it returns the record's
 * value. Windows line endings must parse the same, and nine observation types must make each
 * record spill onto a second data line. Times just outside the file give DataUnavailableException,
 * and a wrong version, an unknown observation code or a bad epoch field give InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.DataUnavailableException;
import agi.foundation.Evaluator;
import agi.foundation.TestLicense;
import agi.foundation.compatibility.InvalidDataException;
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

public class RinexMeteorologicalTest
{
    private static final String FILE = "src/test/resources/sample.26m";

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
    public void interpolatesTheMeasurementsBetweenRecords()
    {
        Evaluator<RinexMeteorologicalRecord> evaluator = RinexMeteorological.readFrom(FILE).getEvaluator();
        // 12:15 lies between two records, so each measurement is interpolated from its neighbours;
        // the 1e-9 tolerance allows for rounding.
        RinexMeteorologicalRecord between = evaluator.evaluate(gps(12, 15));
        assertEquals(955.0, between.getPressure(), 1e-9);
        assertEquals(22.75, between.getDryTemperature(), 1e-9);
        assertEquals(52.75, between.getRelativeHumidity(), 1e-9);
        // 13:00 is a record time, so the value must match the file exactly (delta 0).
        assertEquals(49.0, evaluator.evaluate(gps(13, 0)).getRelativeHumidity(), 0.0);
    }

    @Test
    public void windowsLineEndsGiveTheSameRecords() throws Exception
    {
        // Every line feed becomes CR LF, so the reader must drop the carriage returns before
        // parsing fixed-width fields; it must still find 3 records and the same last humidity.
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII).replace("\n", "\r\n");
        RinexMeteorological crlf = RinexMeteorological.readFrom(new BufferedReader(new StringReader(text)));
        assertEquals(3, crlf.size());
        assertEquals(49.0, crlf.get(2).getRelativeHumidity(), 0.0);
    }

    @Test
    public void nineMeasurementsFillTheTypesLineAndContinueOnTheNextDataLine() throws Exception
    {
        // Nine type codes fill the types line up to the "# / TYPES OF OBSERV" label. Each line
        // starting with " 26 " gains five 7-character values after the three original ones, making
        // eight, plus a continuation line holding the ninth value, 0.5.
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII)
                .replace("     3    PR    TD    HR                                    # / TYPES OF OBSERV",
                        "     9    PR    TD    HR    ZW    ZD    ZT    WD    WS    RI# / TYPES OF OBSERV")
                .replaceAll("(?m)^( 26 .*)$", "$1    1.0    2.0    3.0  180.0    4.5\n        0.5");
        RinexMeteorological nine = RinexMeteorological.readFrom(new BufferedReader(new StringReader(text)));
        assertEquals(3, nine.size());
        // The third record's pressure is its original first value and must be unchanged, and its
        // rain increment comes only from the continuation line.
        assertEquals(954.5, nine.get(2).getPressure(), 1e-9);
        assertEquals(0.5, nine.get(2).getRainIncrement(), 1e-9);
    }

    @Test
    public void datesOutsideTheFileAndMalformedFilesAreRefused() throws Exception
    {
        final Evaluator<RinexMeteorologicalRecord> evaluator = RinexMeteorological.readFrom(FILE).getEvaluator();
        // Offsets of -1 and 61 minutes from 12:00, one on each side of the span the file covers.
        for (final int minute : new int[] { -1, 61 })
        {
            assertThrows(DataUnavailableException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    evaluator.evaluate(gps(12, 0).addSeconds(60.0 * minute));
                }
            });
        }
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // Three refusals: version 3.02 in the version line, the unknown observation code XX, and a
        // non-numeric hour in the 12:30 epoch.
        for (final String malformed : new String[] { text.replace("     2.11           M", "     3.02           M"), text.replace("    PR    TD", "    PR    XX"),
            text.replace(" 26  7 15 12 30", " 26  7 15 1x 30") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    RinexMeteorological.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
