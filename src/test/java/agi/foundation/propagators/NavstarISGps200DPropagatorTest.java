/*
 * Checks the IS-GPS-200 propagator on fixed broadcast-style elements that include harmonic
 * corrections. One test compares position and velocity at one instant with independently computed
 * values. The other samples a full day every ten minutes and requires the orbit radius to stay
 * within the perigee–apogee range, widened by the largest possible radius correction. Both tests
 * share one evaluator, built once in a static field.
 */
package agi.foundation.propagators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;

import org.junit.jupiter.api.Test;

class NavstarISGps200DPropagatorTest
{
    /** Broadcast-ephemeris-like elements with harmonic corrections. */
    private static final class Elements implements IGpsElements
    {
        public GlobalPositioningSystemDate getEpoch() { return new GlobalPositioningSystemDate(2427, 288000.0); }
        public double getMeanAnomaly() { return 1.05; }
        public double getEccentricity() { return 0.0123; }
        public double getSquareRootOfSemimajorAxis() { return 5153.62; }
        public double getLongitudeOfAscendingNode() { return -2.2; }
        public double getInclinationAngle() { return 0.9611; }
        public double getArgumentOfPerigee() { return 0.73; }
        public double getRateOfRightAscension() { return -8.1e-9; }
        public double getCosineCorrectionToInclination() { return 1.2e-7; }
        public double getSineCorrectionToInclination() { return -6.0e-8; }
        public double getCosineCorrectionToArgumentOfLatitude() { return -3.1e-6; }
        public double getSineCorrectionToArgumentOfLatitude() { return 8.4e-6; }
        public double getCosineCorrectionToOrbitRadius() { return 221.5; }
        public double getSineCorrectionToOrbitRadius() { return -62.8; }
        public double getRateOfInclinationAngle() { return 2.1e-10; }
        public double getMeanMotionDifference() { return 4.3e-9; }
        public double getIssueOfData() { return 0.0; }
    }

    /**
     * The evaluator is built once from its own Elements instance, and both tests evaluate it at
     * different instants.
     */
    private static final PointEvaluator s_satellite =
        new NavstarISGps200DPropagator(new Elements()).createPoint().getEvaluator(new EvaluatorGroup());

    @Test
    void givesTheEarthFixedPositionOfTable20IV()
    {
        // 2026-07-15 12:00:00 UTC = GPS week 2427, 302418 s; expected values from an independent evaluation
        Motion1<Cartesian> motion = s_satellite.evaluate(new JulianDate(new GregorianDate(2026, 7, 15, 12, 0, 0.0)), 1);

        assertEquals(-4626244.5455, motion.getValue().getX(), 1e-3);
        assertEquals(-21908942.8268, motion.getValue().getY(), 1e-3);
        assertEquals(-14882059.8264, motion.getValue().getZ(), 1e-3);
        assertEquals(1294.377140, motion.getFirstDerivative().getX(), 1e-5);
        assertEquals(1299.192367, motion.getFirstDerivative().getY(), 1e-5);
        assertEquals(-2313.925762, motion.getFirstDerivative().getZ(), 1e-5);
    }

    @Test
    void orbitRadiusStaysBetweenPerigeeAndApogeeOverADay()
    {
        Elements elements = new Elements();
        // The semimajor axis is the square of its square root: 5153.62² ≈ 26,559,799.
        double a = elements.getSquareRootOfSemimajorAxis() * elements.getSquareRootOfSemimajorAxis();
        // the radius correction adds at most sqrt(Crs² + Crc²)
        double correction = Math.hypot(elements.getSineCorrectionToOrbitRadius(), elements.getCosineCorrectionToOrbitRadius());
        JulianDate start = elements.getEpoch().toJulianDate();
        // From the elements' epoch to 1440 minutes in steps of 10, which gives 145 samples over
        // one day.
        for (int minutes = 0; minutes <= 1440; minutes += 10)
        {
            double r = s_satellite.evaluate(start.addSeconds(60.0 * minutes)).getMagnitude();
            // With e = 0.0123 the bounds are about 26,233,114 - 230 and 26,886,485 + 230; the
            // message names the radius and minute of any sample that falls outside them.
            assertTrue(r >= a * (1.0 - elements.getEccentricity()) - correction && r <= a * (1.0 + elements.getEccentricity()) + correction,
                "radius " + r + " at minute " + minutes);
        }
    }
}
