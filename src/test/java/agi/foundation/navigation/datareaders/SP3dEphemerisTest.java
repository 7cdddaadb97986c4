/*
 * Checks the SP3-d reader on a position-only sample: satellite order, values at and between
 * epochs, acceptance of velocity lines without optional trailing fields, and refusal of malformed
 * text. The velocity test rewrites the sample in memory, switching the header flag to V and
 * inserting a velocity line after each G position line. It then counts the velocity records stored
 * for one satellite.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.PointEvaluator;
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

public class SP3dEphemerisTest
{
    private static final String FILE = "src/test/resources/sample.sp3d";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    private static JulianDate gps(int minute)
    {
        return new JulianDate(new GregorianDate(2026, 7, 15, 12, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    @Test
    public void satellitePointsInterpolateTheFilePositions()
    {
        PlatformCollection satellites = SP3dEphemeris.readFrom(FILE).createSatelliteCollection();
        assertEquals(3, satellites.size());
        assertEquals(17, satellites.get(2).getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {}).getPseudoRandomNumber());
        PointEvaluator evaluator = satellites.get(0).getLocationPoint().getEvaluator(new EvaluatorGroup());
        // Minute 15 is expected to be a tabulated epoch, hence the 1e-3 tolerance; minute 5 falls
        // between records and is checked to within 0.05.
        Cartesian sample = evaluator.evaluate(gps(15));
        assertEquals(0.0, sample.subtract(new Cartesian(25692211.244, 2270070.630, -6385986.957)).getMagnitude(), 1e-3);
        Cartesian between = evaluator.evaluate(gps(5));
        assertEquals(0.0, between.subtract(new Cartesian(25227097.818, 1973036.800, -8191593.255)).getMagnitude(), 0.05);
    }

    @Test
    public void velocityLinesWithoutTheOptionalStandardDeviationsAreRead() throws Exception
    {
        // After switching the flag from P to V, every line starting with P and a G identifier gets
        // a velocity line appended. $0 keeps the original line and $1 reuses its identifier, so a
        // "PG09 ..." line is followed by "VG09 1.000000 2.000000 3.000000 0.000000", with nothing
        // after the fourth value.
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII).replace("#dP", "#dV")
                .replaceAll("(?m)^P(G\\d\\d).*$", "$0\nV$1      1.000000      2.000000      3.000000      0.000000");
        SP3dEphemeris ephemeris = SP3dEphemeris.readFrom(new BufferedReader(new StringReader(text)));
        // One V line is inserted for each PG09 line, so ten velocity records means the sample is
        // expected to hold ten epochs for that satellite.
        assertEquals(10, ephemeris.getVelocities().getDataForSatellite(new SatelliteIdentifier('G', 9)).size());
    }

    @Test
    public void malformedFilesAreRefused() throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // These are the same five kinds of damage as in the SP3-c test, except that the header
        // version is moved from d back to c and P is the flag replaced by X.
        for (final String malformed : new String[] { "", text.replace("#dP", "#cP"), text.replace("#dP", "#dX"), text.replace("cc GPS ccc", "cc XYZ ccc"),
            text.replace("PG09  10551.351343", "PG09  10551.35x343") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    SP3dEphemeris.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
