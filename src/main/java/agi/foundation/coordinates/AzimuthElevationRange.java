package agi.foundation.coordinates;

/**
 * An immutable topocentric direction and distance: azimuth measured clockwise from north, elevation above the
 * local horizon (both in radians), and range in metres.
 */
public final class AzimuthElevationRange
{
    private final double m_azimuth;
    private final double m_elevation;
    private final double m_range;

    /**
     * Initializes the azimuth, elevation and range.
     * @param azimuth The azimuth, clockwise from north, in radians.
     * @param elevation The elevation above the horizon, in radians.
     * @param range The range, in metres.
     */
    public AzimuthElevationRange(double azimuth, double elevation, double range)
    {
        m_azimuth = azimuth;
        m_elevation = elevation;
        m_range = range;
    }

    /**
     * Gets the azimuth.
     * @return The azimuth, clockwise from north, in radians.
     */
    public double getAzimuth()
    {
        return m_azimuth;
    }

    /**
     * Gets the elevation.
     * @return The elevation above the horizon, in radians.
     */
    public double getElevation()
    {
        return m_elevation;
    }

    /**
     * Gets the range.
     * @return The range, in metres.
     */
    public double getRange()
    {
        return m_range;
    }
}
