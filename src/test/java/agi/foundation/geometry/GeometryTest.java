/*
 * Checks two geometry types against values derived by hand from the site's longitude, latitude and
 * height. The first test checks that east-north-up axes built on the site send the Earth-fixed
 * east, polar and geodetic-normal directions to x, y and z. The second checks that the true
 * displacement from the site to a moving target equals the target's position one light-time
 * earlier, minus the observer. Both tests share one Earth, one instant and a site held in a
 * LinearPoint with zero velocity, so the site's position is the same at every date.
 */
package agi.foundation.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.EvaluatorGroup;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.navigation.NavstarISGps200D;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import org.junit.jupiter.api.Test;

class GeometryTest
{
    private static final EarthCentralBody s_earth = CentralBodiesFacet.getFromContext().getEarth();
    /**
     * The single instant that every evaluation in both tests uses, expressed in GPS time.
     */
    private static final JulianDate s_time = new JulianDate(2461237, 0.0, TimeStandard.getGlobalPositioningSystemTime());
    private static final double s_longitude = Math.toRadians(-105.0);
    private static final double s_latitude = Math.toRadians(40.0);
    /**
     * A zero velocity keeps this point at the same Earth-fixed position whatever date it is
     * evaluated at, so the axes and the observer do not move.
     */
    private static final Point s_site = new LinearPoint(
        s_earth.cartographicToCartesian(new Cartographic(s_longitude, s_latitude, 1655.0)), new Cartesian(), s_time);

    /**
     * Compares each component separately with an absolute tolerance, so each axis may differ by up
     * to the tolerance.
     */
    private static void assertCartesian(Cartesian expected, Cartesian actual, double tolerance)
    {
        assertEquals(expected.getX(), actual.getX(), tolerance);
        assertEquals(expected.getY(), actual.getY(), tolerance);
        assertEquals(expected.getZ(), actual.getZ(), tolerance);
    }

    @Test
    void eastNorthUpAxesTakeEarthFixedDirectionsToLocalOnes()
    {
        Axes enu = new AxesLocalVerticalLocalHorizontal(s_earth.getFixedFrame(), s_site);
        // Builds the transformation from the Earth-fixed axes to the local axes, evaluates it at
        // s_time and holds it as a matrix so that rotate can apply it to plain vectors.
        Matrix3By3 ecfToEnu = new Matrix3By3(GeometryTransformer.getAxesTransformation(
            s_earth.getFixedFrame().getAxes(), enu, new EvaluatorGroup()).evaluate(s_time));

        // The Earth-fixed east unit vector at longitude λ is (−sin λ, cos λ, 0). At λ = −105° that
        // is about (0.966, −0.259, 0), which must come out as local x.
        Cartesian east = new Cartesian(-Math.sin(s_longitude), Math.cos(s_longitude), 0.0);
        assertCartesian(new Cartesian(1.0, 0.0, 0.0), east.rotate(ecfToEnu), 1e-12);
        // the Earth's axis points north, tilted up by the latitude
        assertCartesian(new Cartesian(0.0, Math.cos(s_latitude), Math.sin(s_latitude)), new Cartesian(0.0, 0.0, 1.0).rotate(ecfToEnu), 1e-12);
        // the geodetic normal is up
        Cartesian up = s_earth.cartographicToCartesian(new Cartographic(s_longitude, s_latitude, 1001655.0))
            .subtract(s_earth.cartographicToCartesian(new Cartographic(s_longitude, s_latitude, 1655.0))).normalize();
        // The two points share longitude and latitude and differ only in height, so their
        // difference lies along the ellipsoid normal rather than the geocentric radius. Local up
        // must map that normal to z within 1e-12.
        assertCartesian(new Cartesian(0.0, 0.0, 1.0), up.rotate(ecfToEnu), 1e-12);
    }

    @Test
    void trueDisplacementTakesTheFinalPointWhenTheLightLeftIt()
    {
        Cartesian observer = s_earth.cartographicToCartesian(new Cartographic(s_longitude, s_latitude, 1655.0));
        // The target starts at this position at s_time and moves at about 3426 m/s.
        Point target = new LinearPoint(new Cartesian(-9.0e6, -1.6e7, 1.8e7), new Cartesian(2500.0, -1500.0, 1800.0), s_time);

        // The displacement from the site to the target as the true-displacement vector reports it
        // at the receiving instant s_time.
        Cartesian displacement = new VectorTrueDisplacement(s_site, target).getEvaluator(new EvaluatorGroup()).evaluate(s_time);

        // Light-time taken from the length of the computed displacement. With the observer about
        // 1.95e7 m from the target, this is roughly 0.065 s, during which the target moves about
        // 220 m, far more than the 1e-6 m tolerance.
        double delay = displacement.getMagnitude() / NavstarISGps200D.SpeedOfLight;
        // Evaluates the target at the emission instant and subtracts the fixed observer. A result
        // matching the position at s_time instead would miss by the roughly 220 m of motion.
        Cartesian atEmission = target.getEvaluator(new EvaluatorGroup()).evaluate(s_time.addSeconds(-delay)).subtract(observer);
        assertCartesian(atEmission, displacement, 1e-6);
    }
}
