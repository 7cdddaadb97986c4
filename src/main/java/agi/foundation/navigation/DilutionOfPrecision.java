package agi.foundation.navigation;

import agi.foundation.UnsupportedCaseException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The dilution of precision (DOP) of a set of tracked navigation satellites, in the axes of the receiver antenna.
 * An undefined DOP (fewer than four satellites, or a singular geometry) reports NaN for every value.
 */
public class DilutionOfPrecision
{
    private double m_x = Double.NaN;
    private double m_y = Double.NaN;
    private double m_z = Double.NaN;
    private double m_xy = Double.NaN;
    private double m_position = Double.NaN;
    private double m_time = Double.NaN;
    private double m_geometric = Double.NaN;
    private boolean m_isUndefined;
    private SmokinMatrix m_geometryMatrix;
    private SmokinMatrix m_geometryMatrixUnrotated;

    /**
     * Initializes a new instance whose values are all NaN.
     */
    public DilutionOfPrecision()
    {
    }

    /**
     * Computes the DOP of the given lines of sight. Each vector is normalized to give a row
     * [u<sub>x</sub>, u<sub>y</sub>, u<sub>z</sub>, 1] of the geometry matrix G, and Q = (G<sup>T</sup>G)<sup>-1</sup>
     * is formed with the unit vectors rotated into the antenna axes.
     * @param ecfToAntenna The rotation from the Earth-fixed axes of the vectors to the antenna axes.
     * @param lineOfSightVectors The lines of sight of the tracked satellites, in Earth-fixed axes; the rows of the
     * geometry matrices follow their order.
     * @return The dilution of precision; undefined if there are fewer than four vectors or the geometry is singular.
     */
    @Nonnull
    public static DilutionOfPrecision compute(@Nonnull Matrix3By3 ecfToAntenna, @Nonnull List<Cartesian> lineOfSightVectors)
    {
        if (ecfToAntenna == null)
        {
            throw new ArgumentNullException("ecfToAntenna");
        }

        if (lineOfSightVectors == null)
        {
            throw new ArgumentNullException("lineOfSightVectors");
        }

        int count = lineOfSightVectors.size();
        double[][] unrotated = new double[count][];
        double[][] rotated = new double[count][];
        for (int i = 0; i < count; i++)
        {
            Cartesian vector = lineOfSightVectors.get(i);
            Cartesian unit = Cartesian.divide(vector, vector.getMagnitude());
            Cartesian unitInAntennaAxes = unit.rotate(ecfToAntenna);
            unrotated[i] = new double[] { unit.getX(), unit.getY(), unit.getZ(), 1.0 };
            rotated[i] = new double[] { unitInAntennaAxes.getX(), unitInAntennaAxes.getY(), unitInAntennaAxes.getZ(), 1.0 };
        }

        DilutionOfPrecision result = new DilutionOfPrecision();
        result.m_geometryMatrixUnrotated = new SmokinMatrix(unrotated);
        result.m_geometryMatrix = new SmokinMatrix(rotated);
        if (count < 4)
        {
            result.m_isUndefined = true;
            return result;
        }

        double[][] q = result.m_geometryMatrix.mult_At_A().inverseBlockDiagonal4().getArray();
        double x = Math.sqrt(q[0][0]);
        double y = Math.sqrt(q[1][1]);
        double z = Math.sqrt(q[2][2]);
        double time = Math.sqrt(q[3][3]);
        double geometric = Math.sqrt(q[0][0] + q[1][1] + q[2][2] + q[3][3]);
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z) || Double.isNaN(time))
        {
            result.m_isUndefined = true;
            return result;
        }

        result.m_x = x;
        result.m_y = y;
        result.m_z = z;
        result.m_xy = Math.sqrt(q[0][0] + q[1][1]);
        result.m_position = Math.sqrt(q[0][0] + q[1][1] + q[2][2]);
        result.m_time = time;
        result.m_geometric = geometric;
        return result;
    }

    /**
     * Gets whether this DOP is undefined, in which case every value is NaN.
     * @return True if undefined.
     */
    public final boolean getIsUndefined()
    {
        return m_isUndefined;
    }

    /**
     * Sets whether this DOP is undefined.
     * @param value True if undefined.
     */
    public final void setIsUndefined(boolean value)
    {
        m_isUndefined = value;
    }

    /**
     * Gets the DOP along the antenna x axis (East for topocentric axes).
     * @return The x DOP.
     */
    public final double getX()
    {
        return m_x;
    }

    /**
     * Gets the DOP along the antenna y axis (North for topocentric axes).
     * @return The y DOP.
     */
    public final double getY()
    {
        return m_y;
    }

    /**
     * Gets the DOP along the antenna z axis (Up for topocentric axes).
     * @return The z DOP.
     */
    public final double getZ()
    {
        return m_z;
    }

    /**
     * Gets the DOP in the antenna xy plane (horizontal DOP).
     * @return The xy DOP.
     */
    public final double getXY()
    {
        return m_xy;
    }

    /**
     * Gets the position DOP.
     * @return The position DOP.
     */
    public final double getPosition()
    {
        return m_position;
    }

    /**
     * Gets the time DOP, for the receiver clock error in range units.
     * @return The time DOP.
     */
    public final double getTime()
    {
        return m_time;
    }

    /**
     * Gets the geometric DOP, of position and time together.
     * @return The geometric DOP.
     */
    public final double getGeometric()
    {
        return m_geometric;
    }

    /**
     * Gets the DOP of the given type.
     * @param type The type of DOP.
     * @return The value.
     */
    public final double getValueByType(@Nonnull DilutionOfPrecisionType type)
    {
        switch (type)
        {
            case X:
                return getX();
            case Y:
                return getY();
            case Z:
                return getZ();
            case XY:
                return getXY();
            case POSITION:
                return getPosition();
            case TIME:
                return getTime();
            case GEOMETRIC:
                return getGeometric();
            default:
                throw new UnsupportedCaseException();
        }
    }

    /**
     * Gets the geometry matrix in antenna axes: one row [u<sub>x</sub>, u<sub>y</sub>, u<sub>z</sub>, 1] per tracked satellite.
     * @return The rows of the matrix; null if this DOP was not computed.
     */
    public final double[][] getGeometryMatrix()
    {
        return m_geometryMatrix == null ? null : m_geometryMatrix.getArray();
    }

    /**
     * Gets the geometry matrix in Earth-fixed axes: one row [u<sub>x</sub>, u<sub>y</sub>, u<sub>z</sub>, 1] per tracked satellite.
     * @return The matrix; null if this DOP was not computed.
     */
    public final SmokinMatrix getGeometryMatrixUnrotated()
    {
        return m_geometryMatrixUnrotated;
    }

    final SmokinMatrix getGeometryMatrixInternal()
    {
        return m_geometryMatrix;
    }
}
