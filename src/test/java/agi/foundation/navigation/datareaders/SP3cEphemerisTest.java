/*
 * Checks the SP3-c reader, whose sample carries velocities as well as positions, so the location
 * point can be evaluated together with its first derivative. One test compares value and
 * derivative at a tabulated epoch, then checks the interpolated value between epochs. Another
 * trims velocity lines to their first 60 characters to show that the trailing optional fields are
 * not required. The last test expects InvalidDataException for an empty text, a wrong version, a
 * wrong data flag, an unknown time system and a non-numeric coordinate.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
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

public class SP3cEphemerisTest
{
    private static final String FILE = "src/test/resources/sample.sp3c";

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
    public void satellitePointsInterpolateTheFilePositionsAndVelocities()
    {
        PlatformCollection satellites = SP3cEphemeris.readFrom(FILE).createSatelliteCollection();
        assertEquals(3, satellites.size());
        // The third platform is expected to be satellite 17, following the order of satellites in
        // the sample.
        assertEquals(17, satellites.get(2).getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {}).getPseudoRandomNumber());
        PointEvaluator evaluator = satellites.get(0).getLocationPoint().getEvaluator(new EvaluatorGroup());
        // Order 1 returns the position and its first derivative together in one Motion1.
        Motion1<Cartesian> sample = evaluator.evaluate(gps(0), 1);
        assertEquals(0.0, sample.getValue().subtract(new Cartesian(24950641.028, 1803624.279, -9071816.175)).getMagnitude(), 1e-3);
        // The derivative must match the tabulated velocity at that epoch to within 1e-6, so the
        // velocity lines feed the evaluator directly.
        assertEquals(0.0, sample.getFirstDerivative().subtract(new Cartesian(968.5189712, 589.6395178, 2906.2029662)).getMagnitude(), 1e-6);
        Cartesian between = evaluator.evaluate(gps(5));
        // The tolerance is 1.0 here, against the same reference position that the SP3-a and SP3-d
        // tests check to within 0.05.
        assertEquals(0.0, between.subtract(new Cartesian(25227097.818, 1973036.800, -8191593.255)).getMagnitude(), 1.0);
    }

    @Test
    public void velocityLinesWithoutTheOptionalStandardDeviationsAreRead() throws Exception
    {
        // In multiline mode the regex keeps only the first 60 characters ("V" plus 59) of each
        // line that begins with V and is at least that long, dropping everything after the three
        // velocity components.
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII).replaceAll("(?m)^(V.{59}).*$", "$1");
        PointEvaluator evaluator = SP3cEphemeris.readFrom(new BufferedReader(new StringReader(text))).createSatelliteCollection().get(0)
                .getLocationPoint().getEvaluator(new EvaluatorGroup());
        // The expected velocity is the same as for the full file, so the shortened lines must
        // yield an identical derivative.
        Cartesian velocity = evaluator.evaluate(gps(0), 1).getFirstDerivative();
        assertEquals(0.0, velocity.subtract(new Cartesian(968.5189712, 589.6395178, 2906.2029662)).getMagnitude(), 1e-6);
    }

    @Test
    public void malformedFilesAreRefused() throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.US_ASCII);
        // The five inputs are empty text, the version changed from c to d, the V flag changed to
        // X, the header field reading GPS replaced by XYZ, and a letter inserted into a G09
        // position.
        for (final String malformed : new String[] { "", text.replace("#cV", "#dV"), text.replace("#cV", "#cX"), text.replace("cc GPS ccc", "cc XYZ ccc"),
            text.replace("PG09  10551.351343", "PG09  10551.35x343") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    SP3cEphemeris.readFrom(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
