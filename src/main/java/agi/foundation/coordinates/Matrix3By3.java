package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * An immutable 3 by 3 matrix, with elements Mrc addressed by row r and column c.
 */
public final class Matrix3By3
{
    private final double m_m11;
    private final double m_m12;
    private final double m_m13;
    private final double m_m21;
    private final double m_m22;
    private final double m_m23;
    private final double m_m31;
    private final double m_m32;
    private final double m_m33;

    /**
     * Initializes the zero matrix.
     */
    public Matrix3By3()
    {
        this(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Initializes a matrix from its elements in row-major order.
     * @param m11 Row 1, column 1.
     * @param m12 Row 1, column 2.
     * @param m13 Row 1, column 3.
     * @param m21 Row 2, column 1.
     * @param m22 Row 2, column 2.
     * @param m23 Row 2, column 3.
     * @param m31 Row 3, column 1.
     * @param m32 Row 3, column 2.
     * @param m33 Row 3, column 3.
     */
    public Matrix3By3(double m11, double m12, double m13, double m21, double m22, double m23, double m31, double m32, double m33)
    {
        m_m11 = m11;
        m_m12 = m12;
        m_m13 = m13;
        m_m21 = m21;
        m_m22 = m22;
        m_m23 = m23;
        m_m31 = m31;
        m_m32 = m32;
        m_m33 = m33;
    }

    /**
     * Initializes the direction-cosine matrix of an axes transformation given as a quaternion.
     * If {@code q} transforms axes A to axes B, the matrix maps a vector's A components to its B components
     * (a rotation of the axes by the angle θ about the unit vector n is q = (cos θ/2, n sin θ/2)).
     * @param q The quaternion.
     */
    public Matrix3By3(UnitQuaternion q)
    {
        if (q == null)
        {
            throw new ArgumentNullException("q");
        }
        double w = q.getW();
        double x = q.getX();
        double y = q.getY();
        double z = q.getZ();
        m_m11 = 1.0 - 2.0 * (y * y + z * z);
        m_m12 = 2.0 * (x * y + w * z);
        m_m13 = 2.0 * (x * z - w * y);
        m_m21 = 2.0 * (x * y - w * z);
        m_m22 = 1.0 - 2.0 * (x * x + z * z);
        m_m23 = 2.0 * (y * z + w * x);
        m_m31 = 2.0 * (x * z + w * y);
        m_m32 = 2.0 * (y * z - w * x);
        m_m33 = 1.0 - 2.0 * (x * x + y * y);
    }

    /**
     * Gets the element in row 1, column 1.
     * @return The element.
     */
    public double getM11()
    {
        return m_m11;
    }

    /**
     * Gets the element in row 1, column 2.
     * @return The element.
     */
    public double getM12()
    {
        return m_m12;
    }

    /**
     * Gets the element in row 1, column 3.
     * @return The element.
     */
    public double getM13()
    {
        return m_m13;
    }

    /**
     * Gets the element in row 2, column 1.
     * @return The element.
     */
    public double getM21()
    {
        return m_m21;
    }

    /**
     * Gets the element in row 2, column 2.
     * @return The element.
     */
    public double getM22()
    {
        return m_m22;
    }

    /**
     * Gets the element in row 2, column 3.
     * @return The element.
     */
    public double getM23()
    {
        return m_m23;
    }

    /**
     * Gets the element in row 3, column 1.
     * @return The element.
     */
    public double getM31()
    {
        return m_m31;
    }

    /**
     * Gets the element in row 3, column 2.
     * @return The element.
     */
    public double getM32()
    {
        return m_m32;
    }

    /**
     * Gets the element in row 3, column 3.
     * @return The element.
     */
    public double getM33()
    {
        return m_m33;
    }

    /**
     * Multiplies this matrix by a column vector.
     * @param v The vector.
     * @return {@code this · v}.
     */
    public Cartesian multiply(Cartesian v)
    {
        return new Cartesian(m_m11 * v.getX() + m_m12 * v.getY() + m_m13 * v.getZ(),
            m_m21 * v.getX() + m_m22 * v.getY() + m_m23 * v.getZ(),
            m_m31 * v.getX() + m_m32 * v.getY() + m_m33 * v.getZ());
    }

    /**
     * Multiplies this matrix by another.
     * @param m The right-hand matrix.
     * @return {@code this · m}; as direction-cosine matrices, {@code m} is applied first.
     */
    public Matrix3By3 multiply(Matrix3By3 m)
    {
        return new Matrix3By3(
            m_m11 * m.m_m11 + m_m12 * m.m_m21 + m_m13 * m.m_m31,
            m_m11 * m.m_m12 + m_m12 * m.m_m22 + m_m13 * m.m_m32,
            m_m11 * m.m_m13 + m_m12 * m.m_m23 + m_m13 * m.m_m33,
            m_m21 * m.m_m11 + m_m22 * m.m_m21 + m_m23 * m.m_m31,
            m_m21 * m.m_m12 + m_m22 * m.m_m22 + m_m23 * m.m_m32,
            m_m21 * m.m_m13 + m_m22 * m.m_m23 + m_m23 * m.m_m33,
            m_m31 * m.m_m11 + m_m32 * m.m_m21 + m_m33 * m.m_m31,
            m_m31 * m.m_m12 + m_m32 * m.m_m22 + m_m33 * m.m_m32,
            m_m31 * m.m_m13 + m_m32 * m.m_m23 + m_m33 * m.m_m33);
    }

    /**
     * Gets the transpose of this matrix (the inverse of a rotation).
     * @return The transpose.
     */
    public Matrix3By3 transpose()
    {
        return new Matrix3By3(m_m11, m_m21, m_m31, m_m12, m_m22, m_m32, m_m13, m_m23, m_m33);
    }
}
