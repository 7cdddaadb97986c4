/*
 * Checks that the SP3-a reader turns a sample file into satellite points that interpolate its
 * positions, and that it refuses bad input. The first test reads the file from disk and evaluates
 * satellite 1 at a tabulated epoch. It then builds a satellite collection and evaluates its first
 * platform between epochs. The second test asks for a satellite that is not in the file, then
 * feeds altered copies of the file's text through the BufferedReader overload and expects
 * InvalidDataException each time.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.platforms.PlatformCollection;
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

public class SP3aEphemerisTest
{
    /**
     * The path is relative, so it resolves against the working directory and the tests must run
     * from the project root.
     */
    private static final String FILE = "src/test/resources/sample.sp3a";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    /**
     * Builds an instant at 12:mm:00 on the fixed test day in GPS time, so gps(0) and gps(5) are
     * five minutes apart; the same calendar fields read as UTC would be a different instant.
     */
    private static JulianDate gps(int minute)
    {
        return new JulianDate(new GregorianDate(2026, 7, 15, 12, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    @Test
    public void satellitePointsInterpolateTheFilePositions()
    {
        SP3aEphemeris ephemeris = SP3aEphemeris.readFrom(FILE);
        // Minute 0 is expected to fall on a tabulated record, so the point must reproduce the file
        // coordinates to within 1e-3.
        Cartesian sample = ephemeris.createPoint(1).getEvaluator(new EvaluatorGroup()).evaluate(gps(0));
        assertEquals(0.0, sample.subtract(new Cartesian(24950641.028, 1803624.279, -9071816.175)).getMagnitude(), 1e-3);

        PlatformCollection satellites = ephemeris.createSatelliteCollection();
        // The collection is expected to hold satellites 1, 9 and 17 in that order, each carrying a
        // GpsSatelliteExtension with that pseudo-random number.
        assertEquals(3, satellites.size());
        for (int i = 0; i < 3; i++)
        {
            assertEquals(new int[] { 1, 9, 17 }[i],
                    satellites.get(i).getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {}).getPseudoRandomNumber());
        }
        // Minute 5 lies between records, so this value comes from interpolation, and the 0.05
        // tolerance allows for its error against the reference position.
        Cartesian between = satellites.get(0).getLocationPoint().getEvaluator(new EvaluatorGroup()).evaluate(gps(5));
        assertEquals(0.0, between.subtract(new Cartesian(25227097.818, 1973036.800, -8191593.255)).getMagnitude(), 0.05);
    }

    @Test
    public void malformedFilesAndUnknownSatellitesAreRefused() throws Exception
    {
        final SP3aEphemeris ephemeris = SP3aEphemeris.readFrom(FILE);
        assertThrows(ArgumentOutOfRangeException.class, new Executable()
        {
            @Override
            public void execute()
            {
                // Satellite 2 has no records in the sample, so createPoint is expected to reject
                // it as out of range.
                ephemeris.createPoint(2);
            }
        });
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // The four inputs are empty text, the header version letter changed from a to c, the P
        // flag after it changed to X, and a letter inserted into a numeric field of a satellite-9
        // record.
        for (final String malformed : new String[] { "", text.replace("#aP", "#cP"), text.replace("#aP", "#aX"), text.replace("P  9  10551.351343", "P  9  10551.35x343") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    // Each altered text is read from memory, so the sample on disk is never
                    // modified.
                    SP3aEphemeris.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
