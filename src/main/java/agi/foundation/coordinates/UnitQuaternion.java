package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * An immutable unit quaternion (w, x, y, z) describing an axes transformation.
 * A rotation of the axes by the angle θ about the unit vector n is (cos θ/2, n sin θ/2);
 * {@link Matrix3By3#Matrix3By3(UnitQuaternion)} gives the matching direction-cosine matrix.
 */
public final class UnitQuaternion
{
    private final double m_w;
    private final double m_x;
    private final double m_y;
    private final double m_z;

    /**
     * Initializes a quaternion from its components, normalizing them to unit length.
     * @param w The scalar part.
     * @param x The x component of the vector part.
     * @param y The y component of the vector part.
     * @param z The z component of the vector part.
     */
    public UnitQuaternion(double w, double x, double y, double z)
    {
        double norm = Math.sqrt(w * w + x * x + y * y + z * z);
        m_w = w / norm;
        m_x = x / norm;
        m_y = y / norm;
        m_z = z / norm;
    }

    /**
     * Initializes the quaternion of a direction-cosine matrix, so that {@code new Matrix3By3(q)} gives the matrix back.
     * @param m A rotation matrix mapping a vector's components in axes A to its components in axes B.
     */
    public UnitQuaternion(Matrix3By3 m)
    {
        if (m == null)
        {
            throw new ArgumentNullException("m");
        }
        // Shepperd's method: divide by the largest of 4w², 4x², 4y², 4z².
        double trace = m.getM11() + m.getM22() + m.getM33();
        double w;
        double x;
        double y;
        double z;
        if (trace >= m.getM11() && trace >= m.getM22() && trace >= m.getM33())
        {
            double s = 2.0 * Math.sqrt(1.0 + trace);
            w = s / 4.0;
            x = (m.getM23() - m.getM32()) / s;
            y = (m.getM31() - m.getM13()) / s;
            z = (m.getM12() - m.getM21()) / s;
        }
        else if (m.getM11() >= m.getM22() && m.getM11() >= m.getM33())
        {
            double s = 2.0 * Math.sqrt(1.0 + m.getM11() - m.getM22() - m.getM33());
            w = (m.getM23() - m.getM32()) / s;
            x = s / 4.0;
            y = (m.getM12() + m.getM21()) / s;
            z = (m.getM13() + m.getM31()) / s;
        }
        else if (m.getM22() >= m.getM33())
        {
            double s = 2.0 * Math.sqrt(1.0 - m.getM11() + m.getM22() - m.getM33());
            w = (m.getM31() - m.getM13()) / s;
            x = (m.getM12() + m.getM21()) / s;
            y = s / 4.0;
            z = (m.getM23() + m.getM32()) / s;
        }
        else
        {
            double s = 2.0 * Math.sqrt(1.0 - m.getM11() - m.getM22() + m.getM33());
            w = (m.getM12() - m.getM21()) / s;
            x = (m.getM13() + m.getM31()) / s;
            y = (m.getM23() + m.getM32()) / s;
            z = s / 4.0;
        }
        double norm = Math.sqrt(w * w + x * x + y * y + z * z);
        m_w = w / norm;
        m_x = x / norm;
        m_y = y / norm;
        m_z = z / norm;
    }

    /**
     * Gets the scalar part.
     * @return w.
     */
    public double getW()
    {
        return m_w;
    }

    /**
     * Gets the x component of the vector part.
     * @return x.
     */
    public double getX()
    {
        return m_x;
    }

    /**
     * Gets the y component of the vector part.
     * @return y.
     */
    public double getY()
    {
        return m_y;
    }

    /**
     * Gets the z component of the vector part.
     * @return z.
     */
    public double getZ()
    {
        return m_z;
    }
}
