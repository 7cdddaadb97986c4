/*
 * Tests conversions between UnitQuaternion and Matrix3By3. A quaternion for a turn about Z must
 * give the matrix of a frame (axes) rotation, and quaternions must round-trip through the matrix
 * up to sign.
 */
package agi.foundation.coordinates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class UnitQuaternionTest
{
    @Test
    public void axesRotationAboutZHasTheMatrixOfAFrameRotation()
    {
        double angle = 0.3;
        // cos(0.15) and sin(0.15) encode a 0.3 rad turn about Z; the expected matrix has +sin
        // above the diagonal, the frame-rotation form.
        Matrix3By3 m = new Matrix3By3(new UnitQuaternion(Math.cos(angle / 2), 0.0, 0.0, Math.sin(angle / 2)));

        assertMatrix(new Matrix3By3(Math.cos(angle), Math.sin(angle), 0.0, -Math.sin(angle), Math.cos(angle), 0.0, 0.0, 0.0, 1.0), m);
    }

    @Test
    public void matrixRoundTripsThroughQuaternion()
    {
        // each quaternion has a different largest component, so every branch of the matrix conversion is used
        UnitQuaternion[] quaternions = {
            new UnitQuaternion(0.9, 0.1, -0.3, 0.2),
            new UnitQuaternion(0.1, 0.9, 0.3, -0.2),
            new UnitQuaternion(-0.2, 0.3, 0.9, 0.1),
            new UnitQuaternion(0.1, -0.2, 0.3, 0.9),
        };
        for (UnitQuaternion q : quaternions)
        {
            Matrix3By3 m = new Matrix3By3(q);
            UnitQuaternion back = new UnitQuaternion(m);

            // q and -q are the same rotation
            double sign = Math.signum(q.getW() * back.getW() + q.getX() * back.getX() + q.getY() * back.getY() + q.getZ() * back.getZ());
            // Multiplying by the sign of the dot product of q and back restores q's sign before
            // the components are compared.
            assertEquals(q.getW(), sign * back.getW(), 1e-14);
            assertEquals(q.getX(), sign * back.getX(), 1e-14);
            assertEquals(q.getY(), sign * back.getY(), 1e-14);
            assertEquals(q.getZ(), sign * back.getZ(), 1e-14);
            // The matrix rebuilt from back must equal m, which holds whichever sign back has.
            assertMatrix(m, new Matrix3By3(back));
        }
    }

    private static void assertMatrix(Matrix3By3 expected, Matrix3By3 actual)
    {
        // Compares all nine entries with an absolute tolerance of 1e-14.
        assertEquals(expected.getM11(), actual.getM11(), 1e-14);
        assertEquals(expected.getM12(), actual.getM12(), 1e-14);
        assertEquals(expected.getM13(), actual.getM13(), 1e-14);
        assertEquals(expected.getM21(), actual.getM21(), 1e-14);
        assertEquals(expected.getM22(), actual.getM22(), 1e-14);
        assertEquals(expected.getM23(), actual.getM23(), 1e-14);
        assertEquals(expected.getM31(), actual.getM31(), 1e-14);
        assertEquals(expected.getM32(), actual.getM32(), 1e-14);
        assertEquals(expected.getM33(), actual.getM33(), 1e-14);
    }
}
