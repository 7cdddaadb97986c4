/*
 * Reads a sample prediction support file, looks up records by PRN, and writes the file back out in
 * version 1 format. The output must match the source text exactly, and parsing it again must give
 * equal records and an equal creation date. Altered copies read through the stream overload must
 * be refused with InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.TestLicense;
import agi.foundation.compatibility.InvalidDataException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class PredictionSupportFileTest
{
    private static final String FILE = "src/test/resources/downloads/downloads.example/pub/Catalog/PSF/2026/2026_196_234500_v01.psf";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    private static String text() throws Exception
    {
        return new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
    }

    @Test
    public void findsRecordsAndWritesWhatReadsBackTheSame() throws Exception
    {
        PredictionSupportFile psf = PredictionSupportFile.readFrom(FILE);
        PredictionSupportRecord record = psf.findRecordByPrn(9);
        // A delta of 0.0 requires each value to parse exactly as the double written in the file.
        assertEquals(0.2722, record.getRmsRadialError(), 0.0);
        assertEquals(0.0083, record.getClockErrorC(), 0.0);
        assertEquals(2.75, record.getAgeOfData(), 0.0);
        // PRN 2 has no record, so the lookup returns null rather than throwing.
        assertNull(psf.findRecordByPrn(2));

        StringWriter writer = new StringWriter();
        psf.writeToPsfVersion1(writer);
        // An exact string match, so the writer must reproduce the source's spacing, attribute
        // order and line endings.
        assertEquals(text(), writer.toString());
        PredictionSupportFile back = PredictionSupportFile.readFrom(new BufferedReader(new StringReader(writer.toString())));
        assertEquals(psf.size(), back.size());
        for (int i = 0; i < psf.size(); i++)
        {
            // Compared with the records' own equals, which must cover every field for the round
            // trip to count.
            assertEquals(psf.get(i), back.get(i));
        }
        assertEquals(psf.getCreationJulianDate(), back.getCreationJulianDate());
    }

    @Test
    public void malformedFilesAreRefused() throws Exception
    {
        String text = text();
        // Three refusals: the root tag renamed, one URE attribute removed, and the text cut off
        // after 300 characters.
        for (final String malformed : new String[] { text.replace("GPSISFILE", "PSFFILE"), text.replace(" URE=\"0.968\"", ""), text.substring(0, 300) })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    // The text is encoded back to US-ASCII bytes to use the InputStream overload.
                    PredictionSupportFile.readFrom(new ByteArrayInputStream(malformed.getBytes(StandardCharsets.US_ASCII)));
                }
            });
        }
    }
}
