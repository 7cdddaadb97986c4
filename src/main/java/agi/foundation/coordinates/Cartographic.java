package agi.foundation.coordinates;

/**
 * An immutable geodetic position: longitude and latitude in radians, height above the ellipsoid in metres.
 */
public final class Cartographic
{
    private final double m_longitude;
    private final double m_latitude;
    private final double m_height;

    /**
     * Initializes a geodetic position.
     * @param longitude The longitude, in radians.
     * @param latitude The geodetic latitude, in radians.
     * @param height The height above the ellipsoid, in metres.
     */
    public Cartographic(double longitude, double latitude, double height)
    {
        m_longitude = longitude;
        m_latitude = latitude;
        m_height = height;
    }

    /**
     * Gets the longitude.
     * @return The longitude, in radians.
     */
    public double getLongitude()
    {
        return m_longitude;
    }

    /**
     * Gets the geodetic latitude.
     * @return The latitude, in radians.
     */
    public double getLatitude()
    {
        return m_latitude;
    }

    /**
     * Gets the height above the ellipsoid.
     * @return The height, in metres.
     */
    public double getHeight()
    {
        return m_height;
    }
}
