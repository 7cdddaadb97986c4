/*
 * Tests Earth's WGS84 conversions between geodetic and Earth-fixed positions, and its azimuth,
 * elevation and range evaluator. The expected values were computed independently for a site at
 * 105° W, 40° N. observe() fixes both points at constant positions at the test time and measures
 * the displacement from the site to the target.
 */
package agi.foundation.celestial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.EvaluatorGroup;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.LinearPoint;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorTrueDisplacement;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import org.junit.jupiter.api.Test;

class EarthCentralBodyTest
{
    private static final EarthCentralBody s_earth = CentralBodiesFacet.getFromContext().getEarth();
    private static final JulianDate s_time = new JulianDate(2461237, 0.0, TimeStandard.getGlobalPositioningSystemTime());
    // WGS84 site at 105° W, 40° N, 1655 m; Earth-fixed position computed independently
    private static final Cartographic s_site = new Cartographic(Math.toRadians(-105.0), Math.toRadians(40.0), 1655.0);
    private static final Cartesian s_siteFixed = new Cartesian(-1266654.040722, -4727217.235586, 4079049.385694);

    private static AzimuthElevationRange observe(Cartographic target)
    {
        // A LinearPoint with zero velocity stays at its position, so the result depends only on
        // geometry.
        Point observer = new LinearPoint(s_siteFixed, new Cartesian(), s_time);
        Point observed = new LinearPoint(s_earth.cartographicToCartesian(target), new Cartesian(), s_time);
        return s_earth.getAzimuthElevationRangeEvaluator(new VectorTrueDisplacement(observer, observed), new EvaluatorGroup()).evaluate(s_time);
    }

    @Test
    void convertsBetweenEarthFixedAndGeodeticPositionsOnWgs84()
    {
        Cartesian fixed = s_earth.cartographicToCartesian(s_site);
        assertEquals(s_siteFixed.getX(), fixed.getX(), 1e-5);
        assertEquals(s_siteFixed.getY(), fixed.getY(), 1e-5);
        assertEquals(s_siteFixed.getZ(), fixed.getZ(), 1e-5);

        Cartographic geodetic = s_earth.cartesianToCartographic(s_siteFixed);
        // Angles are checked to 1e-12 rad, and heights and coordinates to 1e-5 m.
        assertEquals(s_site.getLongitude(), geodetic.getLongitude(), 1e-12);
        assertEquals(s_site.getLatitude(), geodetic.getLatitude(), 1e-12);
        assertEquals(s_site.getHeight(), geodetic.getHeight(), 1e-5);
    }

    @Test
    void azimuthIsFromNorthAndElevationFromTheGeodeticHorizon()
    {
        // 0.01 rad further north and 10 km higher: elevation and range computed independently
        AzimuthElevationRange north = observe(new Cartographic(s_site.getLongitude(), s_site.getLatitude() + 0.01, 11655.0));
        assertEquals(0.0, Math.sin(north.getAzimuth()), 1e-10);
        assertEquals(1.0, Math.cos(north.getAzimuth()), 1e-10);
        assertEquals(0.150742826329, north.getElevation(), 1e-11);
        assertEquals(64467.882829, north.getRange(), 1e-5);

        // The target is straight up from the site, so elevation is π/2 and range is the height
        // difference, 20001655 − 1655 = 2e7 m.
        AzimuthElevationRange overhead = observe(new Cartographic(s_site.getLongitude(), s_site.getLatitude(), 20001655.0));
        assertEquals(Math.PI / 2.0, overhead.getElevation(), 1e-12);
        assertEquals(2.0e7, overhead.getRange(), 1e-5);
    }
}
