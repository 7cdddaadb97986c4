/*
 * Checks that rotate multiplies the matrix by the vector as a column: rotating (1, 0, 0) by this
 * z-rotation of 0.3 rad yields the first column, (cos 0.3, −sin 0.3, 0).
 */
package agi.foundation.coordinates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class CartesianTest
{
    @Test
    public void rotateMultipliesMatrixByColumnVector()
    {
        // the Earth-rotation matrix GpsLineOfSightVector builds
        double c = Math.cos(0.3);
        double s = Math.sin(0.3);
        Matrix3By3 r = new Matrix3By3(c, s, 0.0, -s, c, 0.0, 0.0, 0.0, 1.0);

        Cartesian rotated = new Cartesian(1.0, 0.0, 0.0).rotate(r);

        assertEquals(c, rotated.getX(), 1e-15);
        assertEquals(-s, rotated.getY(), 1e-15);
        assertEquals(0.0, rotated.getZ(), 1e-15);
    }
}
