package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

/**
 * An immutable set of three Cartesian coordinates (x, y, z).
 */
public final class Cartesian
{
    private final double m_x;
    private final double m_y;
    private final double m_z;

    /**
     * Initializes the zero vector.
     */
    public Cartesian()
    {
        this(0.0, 0.0, 0.0);
    }

    /**
     * Initializes a set of coordinates from its components.
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @param z The z coordinate.
     */
    public Cartesian(double x, double y, double z)
    {
        m_x = x;
        m_y = y;
        m_z = z;
    }

    /**
     * Initializes a set of coordinates from three consecutive elements of an array.
     * @param values The array; it may be longer than three elements.
     * @param startIndex The index of the x coordinate.
     */
    public Cartesian(double[] values, int startIndex)
    {
        if (values == null)
        {
            throw new ArgumentNullException("values");
        }
        m_x = values[startIndex];
        m_y = values[startIndex + 1];
        m_z = values[startIndex + 2];
    }

    /**
     * Gets the x coordinate.
     * @return The x coordinate.
     */
    public double getX()
    {
        return m_x;
    }

    /**
     * Gets the y coordinate.
     * @return The y coordinate.
     */
    public double getY()
    {
        return m_y;
    }

    /**
     * Gets the z coordinate.
     * @return The z coordinate.
     */
    public double getZ()
    {
        return m_z;
    }

    /**
     * Gets the length of this vector.
     * @return The magnitude.
     */
    public double getMagnitude()
    {
        return Math.sqrt(m_x * m_x + m_y * m_y + m_z * m_z);
    }

    /**
     * Gets this vector scaled to unit length.
     * @return The unit vector.
     */
    public Cartesian normalize()
    {
        return divide(getMagnitude());
    }

    /**
     * Adds another vector to this one.
     * @param other The vector to add.
     * @return The sum.
     */
    public Cartesian add(Cartesian other)
    {
        return new Cartesian(m_x + other.m_x, m_y + other.m_y, m_z + other.m_z);
    }

    /**
     * Subtracts another vector from this one.
     * @param other The vector to subtract.
     * @return This vector minus {@code other}.
     */
    public Cartesian subtract(Cartesian other)
    {
        return new Cartesian(m_x - other.m_x, m_y - other.m_y, m_z - other.m_z);
    }

    /**
     * Multiplies this vector by a scalar.
     * @param scalar The factor.
     * @return The scaled vector.
     */
    public Cartesian multiply(double scalar)
    {
        return new Cartesian(m_x * scalar, m_y * scalar, m_z * scalar);
    }

    /**
     * Divides this vector by a scalar.
     * @param scalar The divisor.
     * @return The scaled vector.
     */
    public Cartesian divide(double scalar)
    {
        return new Cartesian(m_x / scalar, m_y / scalar, m_z / scalar);
    }

    /**
     * Multiplies a vector by a scalar.
     * @param cartesian The vector.
     * @param scalar The factor.
     * @return The scaled vector.
     */
    public static Cartesian multiply(Cartesian cartesian, double scalar)
    {
        return cartesian.multiply(scalar);
    }

    /**
     * Divides a vector by a scalar.
     * @param cartesian The vector.
     * @param scalar The divisor.
     * @return The scaled vector.
     */
    public static Cartesian divide(Cartesian cartesian, double scalar)
    {
        return cartesian.divide(scalar);
    }

    /**
     * Transforms this vector by a matrix: the result is {@code matrix · this} (matrix times column vector).
     * With a direction-cosine matrix from axes A to axes B, this turns A components into B components.
     * @param matrix The matrix.
     * @return The transformed vector.
     */
    public Cartesian rotate(Matrix3By3 matrix)
    {
        if (matrix == null)
        {
            throw new ArgumentNullException("matrix");
        }
        return matrix.multiply(this);
    }
}
