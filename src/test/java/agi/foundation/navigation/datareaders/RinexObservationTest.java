/*
 * Reads a RINEX 2.11 observation sample: first the header, then one epoch at a time through the
 * helper next, with a single reader left positioned between calls. The tests check header fields
 * and the default observation type order, per-epoch clock offsets and satellite values, and the
 * end-of-file flag after the last epoch. They also cover a nine-type header line with a
 * per-satellite count line, an epoch of 24 satellites whose list continues on a second line, and
 * refusals of bad headers and epoch fields.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

@SuppressWarnings("deprecation")
public class RinexObservationTest
{
    private static final String FILE = "src/test/resources/sample.26o";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    private static JulianDate gps(double second)
    {
        // 15 July 2026 12:05 GPS, plus the given seconds.
        return new JulianDate(new GregorianDate(2026, 7, 15, 12, 5, second), TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Reads the next epoch into a new record from a reader already past the header; readRecord
     * sets endOfFile[0] when the input runs out, and the one-element array passes that flag back
     * to the caller.
     */
    private static RinexObservationRecord next(BufferedReader reader, RinexObservationHeader header, boolean[] endOfFile)
    {
        RinexObservationRecord record = new RinexObservationRecord();
        record.readRecord(reader, header, header.getTimeOfFirstObservation(), endOfFile);
        return record;
    }

    @Test
    public void readsTheHeaderAndTheObservationsOfEachEpoch() throws Exception
    {
        // One reader serves both the header and the records, so readHeader must leave it at the
        // first epoch; it is closed at the end of the test.
        BufferedReader reader = Files.newBufferedReader(Paths.get(FILE), StandardCharsets.US_ASCII);
        RinexObservationHeader header = new RinexObservationHeader();
        header.readHeader(reader);
        assertEquals("MUNI", header.getMarkerName());
        assertEquals("SAMPLE RECEIVER", header.getReceiverType());
        assertEquals(4728407.7111, header.getApproximateMarkerPositionZ(), 1e-9);
        assertEquals(0.1235, header.getAntennaDeltaH(), 1e-12);
        assertEquals(30.0, header.getInterval(), 0.0);
        assertEquals(gps(0.0), header.getTimeOfFirstObservation());
        assertEquals(Arrays.asList(RinexObservationType.C1, RinexObservationType.L1, RinexObservationType.L2, RinexObservationType.P2),
                header.getDefaultSatellite().getObservationTypes());

        boolean[] endOfFile = { false };
        RinexObservationRecord first = next(reader, header, endOfFile);
        assertTrue(first.getIsObservation());
        assertEquals(gps(0.0), first.getEpoch());
        assertEquals(-0.000012345, first.getReceiverClockOffset(), 1e-15);
        // The first satellite of the first epoch is PRN 9; observation 0 is C1, the first type,
        // and signal strength index 1 belongs to the second observation.
        RinexObservationSatRecord prn9 = first.getSatelliteRecords().get(0);
        assertEquals(9, prn9.getPseudoRandomNumber());
        assertEquals(21668578.096, prn9.getObservations().get(0), 1e-6);
        assertEquals(8, prn9.getSignalStrengths().get(1).intValue());

        RinexObservationRecord second = next(reader, header, endOfFile);
        assertEquals(gps(30.0), second.getEpoch());
        assertEquals(-0.000012351, second.getReceiverClockOffset(), 1e-15);
        // The third satellite of the second epoch is PRN 1, and its observation 3 is P2, the
        // fourth type.
        assertEquals(1, second.getSatelliteRecords().get(2).getPseudoRandomNumber());
        assertEquals(24665948.083, second.getSatelliteRecords().get(2).getObservations().get(3), 1e-6);
        // Two epochs have been read without reaching the end; the third call finds no epoch and
        // sets the flag.
        assertFalse(endOfFile[0]);
        next(reader, header, endOfFile);
        assertTrue(endOfFile[0]);
        reader.close();
    }

    @Test
    public void nineObservationTypesFillOneHeaderLine() throws Exception
    {
        // The wavelength line is removed and put back after the new count line, so the header
        // reads types, then the G09 counts, then wavelengths. With nine codes, S2 ends at column
        // 60 and the label follows with no continuation line; G09's last count is 0, which leaves
        // it 8 types while the default keeps 9.
        String wavelengths = "     1     1                                                WAVELENGTH FACT L1/2\n";
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII).replace(wavelengths, "").replace("     4    C1    L1    L2    P2                              # / TYPES OF OBSERV\n",
                "     9    C1    L1    L2    P1    P2    D1    D2    S1    S2# / TYPES OF OBSERV\n"
                + "   G09     1     1     1     1     1     1     1     1     0PRN / # OF OBS\n" + wavelengths);
        RinexObservationHeader header = new RinexObservationHeader();
        header.readHeader(new BufferedReader(new StringReader(text)));
        assertEquals(9, header.getDefaultSatellite().getObservationTypes().size());
        assertEquals(1, header.getDefaultSatellite().getWavelengthL1());
        assertEquals(8, header.getSatelliteRecord(9).getObservationTypes().size());
    }

    @Test
    public void anEpochOfTwentyFourSatellitesReadsEachSatellitesOwnLine() throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // Keeps the header through "END OF HEADER\n" (13 characters plus the line feed, hence
        // +14), then starts an epoch line with flag 0 and 24 satellites.
        StringBuilder epoch = new StringBuilder(text.substring(0, text.indexOf("END OF HEADER\n") + 14)).append(" 26  7 15 12  5  0.0000000  0 24");
        for (int prn = 1; prn <= 24; prn++)
        {
            // After G12 a line break and 32 spaces continue the list; the epoch fields take
            // exactly 32 characters, so G13 to G24 start at the same column as G01.
            epoch.append(String.format("G%02d", prn)).append(prn == 12 ? "\n                                " : "");
        }
        epoch.append('\n');
        for (int prn = 1; prn <= 24; prn++)
        {
            // One data line per satellite with only the first value filled, e.g. PRN 24 gives
            // 20000024.000, and the other three types left blank.
            epoch.append("  ").append(20000000 + prn).append(".000\n");
        }
        BufferedReader reader = new BufferedReader(new StringReader(epoch.toString()));
        RinexObservationHeader header = new RinexObservationHeader();
        header.readHeader(reader);
        RinexObservationRecord record = next(reader, header, new boolean[] { false });
        // Distinct values for the first and the 24th satellite show that each one read its own
        // line, including those named on the continuation line.
        assertEquals(20000001.0, record.getSatelliteRecords().get(0).getObservations().get(0), 0.0);
        assertEquals(24, record.getSatelliteRecords().get(23).getPseudoRandomNumber());
        assertEquals(20000024.0, record.getSatelliteRecords().get(23).getObservations().get(0), 0.0);
    }

    @Test
    public void malformedHeadersAndEpochsAreRefused() throws Exception
    {
        final String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // Version 3.02 and a MARKER NAME label renamed to MARKER NOTE must each make readHeader
        // throw InvalidDataException.
        for (final String malformed : new String[] { text.replace("     2.11           O", "     3.02           O"), text.replace("MARKER NAME", "MARKER NOTE") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    new RinexObservationHeader().readHeader(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
        // Only the second epoch (12:05:30) gets a non-numeric month, so the first next call
        // succeeds and the second must fail with NumberFormatException rather than
        // InvalidDataException.
        assertThrows(NumberFormatException.class, new Executable()
        {
            @Override
            public void execute()
            {
                BufferedReader reader = new BufferedReader(new StringReader(text.replace(" 26  7 15 12  5 30", " 26  x 15 12  5 30")));
                RinexObservationHeader header = new RinexObservationHeader();
                header.readHeader(reader);
                boolean[] endOfFile = { false };
                next(reader, header, endOfFile);
                next(reader, header, endOfFile);
            }
        });
    }
}
