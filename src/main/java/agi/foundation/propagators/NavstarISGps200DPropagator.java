package agi.foundation.propagators;

import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.JulianDate;

/**
 * Propagates GPS orbit elements with the user algorithm of IS-GPS-200D Table 20-IV,
 * giving Earth-fixed (WGS84) positions and velocities.
 */
public class NavstarISGps200DPropagator
{
    /**
     * Initializes a new instance.
     *
     * @param elements The orbit elements to propagate.
     */
    public NavstarISGps200DPropagator(IGpsElements elements)
    {
        if (elements == null)
        {
            throw new ArgumentNullException("elements");
        }
        m_elements = elements;
    }

    /**
     * Creates a point that moves as this propagator gives.
     *
     * @return The point.
     */
    public PropagatorPoint createPoint()
    {
        return new PropagatorPoint(this);
    }

    /**
     * Gets the orbit elements.
     */
    IGpsElements getElements()
    {
        return m_elements;
    }

    /**
     * Computes the Earth-fixed position in metres and, for order 1 or more, the velocity in metres per second.
     */
    Motion1<Cartesian> propagate(JulianDate date, int order)
    {
        IGpsElements elements = m_elements;
        GlobalPositioningSystemDate epoch = elements.getEpoch();
        // tk: the actual total time from the epoch, in GPS time; the full week numbers carry the
        // week crossovers that the ±302400 s rule of Table 20-IV recovers from seconds of week.
        double tk = epoch.secondsDifference(new GlobalPositioningSystemDate(date));
        // toe is the epoch's seconds of week, counted from the start of its week; an epoch at the
        // start of the week's third day gives 172800.
        double toe = new GlobalPositioningSystemDate(epoch.getWeek(), 0.0).secondsDifference(epoch);

        // The elements carry √A, so squaring gives A in metres.
        double semimajorAxis = elements.getSquareRootOfSemimajorAxis() * elements.getSquareRootOfSemimajorAxis();
        // n = √(μ/A³) + Δn; for √A = 5153.6, A ≈ 2.656e7 m and √(μ/A³) ≈ 1.459e-4 rad/s, about one
        // orbit per 12 hours.
        double meanMotion = Math.sqrt(s_mu / (semimajorAxis * semimajorAxis * semimajorAxis)) + elements.getMeanMotionDifference();
        double meanAnomaly = elements.getMeanAnomaly() + meanMotion * tk;
        double eccentricity = elements.getEccentricity();

        // Kepler's equation M = E - e sin E, by Newton iteration
        double eccentricAnomaly = meanAnomaly;
        // Newton iteration starting from E = M; it runs at most 30 times and then keeps the last
        // estimate without raising an error.
        for (int i = 0; i < 30; i++)
        {
            double step = (eccentricAnomaly - eccentricity * Math.sin(eccentricAnomaly) - meanAnomaly) /
                          (1.0 - eccentricity * Math.cos(eccentricAnomaly));
            eccentricAnomaly -= step;
            // A step below 1e-15 rad is under double precision for angles of order one, so more
            // iterations change nothing.
            if (Math.abs(step) < 1e-15)
            {
                break;
            }
        }
        double sinE = Math.sin(eccentricAnomaly);
        double cosE = Math.cos(eccentricAnomaly);
        double oneMinusECosE = 1.0 - eccentricity * cosE;
        double rootOneMinusE2 = Math.sqrt(1.0 - eccentricity * eccentricity);
        // atan2 keeps the true anomaly in the right quadrant, giving a value in (−π, π].
        double trueAnomaly = Math.atan2(rootOneMinusE2 * sinE, cosE - eccentricity);

        double latitudeArgument = trueAnomaly + elements.getArgumentOfPerigee();
        // The harmonic corrections are taken at twice the uncorrected argument of latitude Φ,
        // before u, r and i are corrected.
        double sin2Phi = Math.sin(2.0 * latitudeArgument);
        double cos2Phi = Math.cos(2.0 * latitudeArgument);
        double u = latitudeArgument + elements.getSineCorrectionToArgumentOfLatitude() * sin2Phi + elements.getCosineCorrectionToArgumentOfLatitude() * cos2Phi;
        double r = semimajorAxis * oneMinusECosE + elements.getSineCorrectionToOrbitRadius() * sin2Phi + elements.getCosineCorrectionToOrbitRadius() * cos2Phi;
        double inclination = elements.getInclinationAngle() + elements.getSineCorrectionToInclination() * sin2Phi +
                             elements.getCosineCorrectionToInclination() * cos2Phi + elements.getRateOfInclinationAngle() * tk;

        double xOrbit = r * Math.cos(u);
        double yOrbit = r * Math.sin(u);
        // Earth's rotation rate is subtracted so the node is measured in the Earth-fixed frame,
        // not in inertial space.
        double nodeRate = elements.getRateOfRightAscension() - s_earthRotationRate;
        // The −Ω̇e·toe term carries the node from the weekly epoch Ω0 refers to up to the
        // reference time.
        double node = elements.getLongitudeOfAscendingNode() + nodeRate * tk - s_earthRotationRate * toe;

        double sinNode = Math.sin(node);
        double cosNode = Math.cos(node);
        double sinI = Math.sin(inclination);
        double cosI = Math.cos(inclination);
        double x = xOrbit * cosNode - yOrbit * cosI * sinNode;
        double y = xOrbit * sinNode + yOrbit * cosI * cosNode;
        Cartesian position = new Cartesian(x, y, yOrbit * sinI);
        // Below order 1 only the position is returned and the velocity work is skipped.
        if (order < 1)
        {
            return new Motion1<Cartesian>(position);
        }

        // time derivatives of the same expressions
        double eccentricAnomalyRate = meanMotion / oneMinusECosE;
        // Ė = n/(1 − e cos E) and ν̇ = Ė·√(1 − e²)/(1 − e cos E); each 2Φ correction then changes
        // at the rate 2ν̇.
        double trueAnomalyRate = eccentricAnomalyRate * rootOneMinusE2 / oneMinusECosE;
        double uRate = trueAnomalyRate * (1.0 + 2.0 * (elements.getSineCorrectionToArgumentOfLatitude() * cos2Phi - elements.getCosineCorrectionToArgumentOfLatitude() * sin2Phi));
        double rRate = semimajorAxis * eccentricity * sinE * eccentricAnomalyRate +
                       2.0 * trueAnomalyRate * (elements.getSineCorrectionToOrbitRadius() * cos2Phi - elements.getCosineCorrectionToOrbitRadius() * sin2Phi);
        double inclinationRate = elements.getRateOfInclinationAngle() +
                                 2.0 * trueAnomalyRate * (elements.getSineCorrectionToInclination() * cos2Phi - elements.getCosineCorrectionToInclination() * sin2Phi);
        // Derivative of (r cos u, r sin u): the radial rate plus the in-plane turn at rate u̇.
        double xOrbitRate = rRate * Math.cos(u) - yOrbit * uRate;
        double yOrbitRate = rRate * Math.sin(u) + xOrbit * uRate;
        // The −y and +x terms come from the node turning at nodeRate, which includes Earth's
        // rotation, so the velocity is relative to the Earth-fixed frame.
        Cartesian velocity = new Cartesian(
            xOrbitRate * cosNode - yOrbitRate * cosI * sinNode + yOrbit * sinI * sinNode * inclinationRate - y * nodeRate,
            xOrbitRate * sinNode + yOrbitRate * cosI * cosNode - yOrbit * sinI * cosNode * inclinationRate + x * nodeRate,
            yOrbitRate * sinI + yOrbit * cosI * inclinationRate);
        return new Motion1<Cartesian>(new Cartesian[] { position, velocity });
    }

    /** WGS84 value of the Earth's gravitational constant, m³/s². */
    private static final double s_mu = 3.986005e14;
    /** WGS84 value of the Earth's rotation rate, rad/s. */
    private static final double s_earthRotationRate = 7.2921151467e-5;
    private final IGpsElements m_elements;
}
