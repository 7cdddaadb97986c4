package agi.foundation.propagators;

import agi.foundation.time.GlobalPositioningSystemDate;

/**
 * The orbit elements of a GPS satellite (almanac or broadcast ephemeris), as used by the
 * user algorithm of IS-GPS-200D Table 20-IV.
 */
public interface IGpsElements
{
    /**
     * Gets the reference time of the elements (toa or toe), with the full week number.
     *
     * @return The epoch.
     */
    GlobalPositioningSystemDate getEpoch();

    /**
     * Gets the mean anomaly at the reference time, M0, in radians.
     *
     * @return The mean anomaly.
     */
    double getMeanAnomaly();

    /**
     * Gets the eccentricity, e.
     *
     * @return The eccentricity.
     */
    double getEccentricity();

    /**
     * Gets the square root of the semimajor axis, √A, in m^½.
     *
     * @return The square root of the semimajor axis.
     */
    double getSquareRootOfSemimajorAxis();

    /**
     * Gets the longitude of the ascending node of the orbit plane at the weekly epoch, Ω0, in radians.
     *
     * @return The longitude of the ascending node.
     */
    double getLongitudeOfAscendingNode();

    /**
     * Gets the inclination angle at the reference time, i0, in radians.
     *
     * @return The inclination angle.
     */
    double getInclinationAngle();

    /**
     * Gets the argument of perigee, ω, in radians.
     *
     * @return The argument of perigee.
     */
    double getArgumentOfPerigee();

    /**
     * Gets the rate of right ascension, Ω̇, in radians per second.
     *
     * @return The rate of right ascension.
     */
    double getRateOfRightAscension();

    /**
     * Gets the amplitude of the cosine harmonic correction to the inclination angle, Cic, in radians.
     *
     * @return The correction amplitude.
     */
    double getCosineCorrectionToInclination();

    /**
     * Gets the amplitude of the sine harmonic correction to the inclination angle, Cis, in radians.
     *
     * @return The correction amplitude.
     */
    double getSineCorrectionToInclination();

    /**
     * Gets the amplitude of the cosine harmonic correction to the argument of latitude, Cuc, in radians.
     *
     * @return The correction amplitude.
     */
    double getCosineCorrectionToArgumentOfLatitude();

    /**
     * Gets the amplitude of the sine harmonic correction to the argument of latitude, Cus, in radians.
     *
     * @return The correction amplitude.
     */
    double getSineCorrectionToArgumentOfLatitude();

    /**
     * Gets the amplitude of the cosine harmonic correction to the orbit radius, Crc, in metres.
     *
     * @return The correction amplitude.
     */
    double getCosineCorrectionToOrbitRadius();

    /**
     * Gets the amplitude of the sine harmonic correction to the orbit radius, Crs, in metres.
     *
     * @return The correction amplitude.
     */
    double getSineCorrectionToOrbitRadius();

    /**
     * Gets the rate of the inclination angle, IDOT, in radians per second.
     *
     * @return The rate of inclination.
     */
    double getRateOfInclinationAngle();

    /**
     * Gets the mean motion difference from the computed value, Δn, in radians per second.
     *
     * @return The mean motion difference.
     */
    double getMeanMotionDifference();

    /**
     * Gets the issue of data of the elements.
     *
     * @return The issue of data.
     */
    double getIssueOfData();
}
