package agi.foundation.celestial;

/**
 * Holds the central bodies used by the library: the Earth.
 */
public class CentralBodiesFacet
{
    private CentralBodiesFacet()
    {
        m_earth = new EarthCentralBody();
    }

    /**
     * Gets the facet of the current context; the same instance on every call.
     *
     * @return The facet.
     */
    public static CentralBodiesFacet getFromContext()
    {
        return s_default;
    }

    /**
     * Gets the Earth (WGS84); the same instance on every call.
     *
     * @return The Earth.
     */
    public EarthCentralBody getEarth()
    {
        return m_earth;
    }

    private static final CentralBodiesFacet s_default = new CentralBodiesFacet();
    private final EarthCentralBody m_earth;
}
