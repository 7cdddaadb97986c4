/*
 * Tests DilutionOfPrecision.compute, which takes a rotation into antenna axes and line-of-sight
 * vectors. Four satellites must give the expected X, Y, Z, XY, position, time and geometric
 * values. Fewer than four satellites, a singular geometry, or a default-constructed instance must
 * report NaN for every type.
 */
package agi.foundation.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class DilutionOfPrecisionTest
{
    // ECF to antenna: a quarter turn about z, so antenna x is ECF y.
    private static final Matrix3By3 s_rotation = new Matrix3By3(0.0, 1.0, 0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 1.0);

    /**
     * Earth-fixed lines of sight in metres. Only their directions matter, because each becomes a
     * unit row of the geometry matrix.
     */
    private static final List<Cartesian> s_vectors = Arrays.asList(
            new Cartesian(3e6, -4e6, 2e7),
            new Cartesian(-2.2e7, 1e6, 5e6),
            new Cartesian(1.5e7, 1.2e7, 8e6),
            new Cartesian(2e6, 1.9e7, -3e6));

    // Expected values computed independently with numpy: Q = inv(GᵀG), rows of G = [R·v/|v|, 1].
    @Test
    public void fourSatellitesGiveTheHandComputedDops()
    {
        DilutionOfPrecision dop = DilutionOfPrecision.compute(s_rotation, s_vectors);
        // The expected values are consistent with one another: XY = hypot(11.378, 4.962) ≈ 12.413,
        // position = √(154.08 + 144.50) ≈ 17.280, and geometric = hypot(17.280, 8.288) ≈ 19.165.
        assertDops(dop, 11.378177822045226, 4.96228118014227, 12.020787783710281, 12.4131851295659,
                17.27965578366289, 8.288246906879671, 19.16459080677891);
        // Reading by type must return exactly the value of the dedicated getter.
        assertEquals(dop.getPosition(), dop.getValueByType(DilutionOfPrecisionType.POSITION), 0.0);
    }

    @Test
    public void fewerThanFourOrSingularGeometryIsUndefined()
    {
        // Three rows cannot determine four unknowns (three position components and the clock), so
        // the result is undefined.
        DilutionOfPrecision three = DilutionOfPrecision.compute(s_rotation, s_vectors.subList(0, 3));
        // four directions whose tips lie in one plane (z = 0.6): the clock column is then dependent
        DilutionOfPrecision coplanar = DilutionOfPrecision.compute(s_rotation, Arrays.asList(
                new Cartesian(0.8, 0.0, 0.6), new Cartesian(0.0, 0.8, 0.6),
                new Cartesian(-0.8, 0.0, 0.6), new Cartesian(0.0, -0.8, 0.6)));
        // The default-constructed instance is included so that an object never computed also
        // reports NaN.
        for (DilutionOfPrecision dop : Arrays.asList(three, coplanar, new DilutionOfPrecision()))
        {
            for (DilutionOfPrecisionType type : DilutionOfPrecisionType.values())
            {
                assertTrue(Double.isNaN(dop.getValueByType(type)), type.toString());
            }
        }
        // The undefined flag is checked for the two computed cases only.
        assertTrue(three.getIsUndefined());
        assertTrue(coplanar.getIsUndefined());
    }

    private static void assertDops(DilutionOfPrecision dop, double x, double y, double z, double xy, double position, double time, double geometric)
    {
        // Each value is checked with an absolute tolerance of 1e-9.
        assertEquals(x, dop.getX(), 1e-9);
        assertEquals(y, dop.getY(), 1e-9);
        assertEquals(z, dop.getZ(), 1e-9);
        assertEquals(xy, dop.getXY(), 1e-9);
        assertEquals(position, dop.getPosition(), 1e-9);
        assertEquals(time, dop.getTime(), 1e-9);
        assertEquals(geometric, dop.getGeometric(), 1e-9);
    }
}
