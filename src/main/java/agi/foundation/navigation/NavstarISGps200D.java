package agi.foundation.navigation;

/**
 Contains constants as defined in Navstar Interface Spec GPS-200D.
*/
public final class NavstarISGps200D
{
    /** Speed of light in meters per second. */
    public static final double SpeedOfLight = 2.99792458E08;

    /** Gravitational constant, (m3/s2). */
    public static final double Mu = 3.986005E14;

    /** Earth's rotation rate, in radians per second. */
    public static final double EarthOdot = 7.2921151467e-05;

    /** Pi, with the precision given by the specification. */
    public static final double PI = 3.1415926535898;

    /** Inclination angle at reference time. */
    public static final double IZero = 0.94247779607694;

    /** Semicircles per radian. */
    public static final double SemicirclesPerRadian = 0.31830988618378997;

    /** Radians per semicircle. */
    public static final double RadiansPerSemicircle = 3.1415926535898;

    /** Degrees per semicircle. */
    public static final double DegreesPerSemicircle = 180.0;

    /** Semicircles per degree. */
    public static final double SemicirclesPerDegree = 0.005555555555555556;

    /**
     * Holds only constants; the private constructor prevents instances. RadiansPerSemicircle
     * equals PI, and SemicirclesPerRadian is its reciprocal, about 0.3183.
     */
    private NavstarISGps200D()
    {
    }
}
