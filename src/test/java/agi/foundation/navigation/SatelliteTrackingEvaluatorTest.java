/*
 * Places six stationary satellites 2e7 m from an equatorial site along given azimuth and elevation
 * directions, then checks which ones GpsReceiver tracks. With the all-in-view setting it keeps the
 * highest, with BEST_N it keeps the combination of lowest position DOP, and an outage removes a
 * satellite only during its interval. The antenna and the satellites are fixed points interpolated
 * from two equal samples around s_time.
 */
package agi.foundation.navigation;

import agi.foundation.DateMotionCollection1;
import agi.foundation.TestLicense;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointInterpolator;
import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeStandard;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class SatelliteTrackingEvaluatorTest
{
    private static final JulianDate s_time = new JulianDate(2458850, 0.0, TimeStandard.getGlobalPositioningSystemTime());
    private static final EarthCentralBody s_earth = CentralBodiesFacet.getFromContext().getEarth();
    /**
     * A point on the x-axis at the equatorial radius, so local up is +X, east is +Y and north is
     * +Z.
     */
    private static final Cartesian s_site = new Cartesian(6378137.0, 0.0, 0.0);

    // Azimuth and elevation (degrees) of the satellites at the receiver, whose elevation mask is 5 degrees.
    // Highest four: 0, 1, 2, 3. Lowest position DOP of four: 1, 2, 3, 4 (PDOP 1.82; the next is 2.24).
    // Satellite 5 is below the mask.
    private static final double[][] s_azimuthElevation = { { 60, 12 }, { 0, 90 }, { 0, 10 }, { 120, 11 }, { 240, 9 }, { 300, 3 } };

    @BeforeAll
    static void license()
    {
        TestLicense.license();
    }

    @Test
    void allInViewKeepsTheHighestSatellites()
    {
        // Five satellites clear the 5° mask. With four channels the four highest are kept:
        // elevations 90, 12, 11 and 10 are indexes 1, 0, 3 and 2, and index 4 at 9° is dropped.
        assertArrayEquals(new int[] { 0, 1, 2, 3 }, track(createReceiver(4, null), s_time));
    }

    @Test
    void bestNKeepsTheCombinationWithTheLowestDop()
    {
        GpsReceiver receiver = createReceiver(4, null);
        receiver.setReceiverSolutionType(GpsReceiverSolutionType.BEST_N);
        receiver.setOptimizationCriteria(DilutionOfPrecisionOptimization.POSITION);
        // BEST_N with the POSITION criterion picks the four-satellite set of lowest PDOP, which
        // drops the highest-but-one satellite 0.
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, track(receiver, s_time));
    }

    @Test
    void satelliteInOutageIsNotTracked()
    {
        // Five channels, with satellite 1 out of service for 600 s either side of s_time. At
        // s_time the other four satellites above the mask are tracked. At 1800 s later the outage
        // is over and all five are tracked.
        GpsReceiver receiver = createReceiver(5, new TimeInterval(s_time.addSeconds(-600.0), s_time.addSeconds(600.0)));
        assertArrayEquals(new int[] { 0, 2, 3, 4 }, track(receiver, s_time));
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, track(receiver, s_time.addSeconds(1800.0)));
    }

    /** A receiver on the equator at longitude 0 (up +X, east +Y, north +Z); satellite 1 has the given outage, if any. */
    private static GpsReceiver createReceiver(int channels, TimeInterval outageOfSatellite1)
    {
        Platform antenna = new Platform();
        antenna.setLocationPoint(fixedPoint(s_site));
        antenna.setOrientationAxes(new AxesLocalVerticalLocalHorizontal(s_earth.getFixedFrame(), antenna.getLocationPoint()));

        PlatformCollection satellites = new PlatformCollection();
        for (double[] azimuthElevation : s_azimuthElevation)
        {
            double azimuth = Math.toRadians(azimuthElevation[0]);
            double elevation = Math.toRadians(azimuthElevation[1]);
            // Turns local azimuth and elevation into Earth-fixed axes for this site: up is sin(el)
            // on X, east is cos(el)·sin(az) on Y, north is cos(el)·cos(az) on Z. For az 120°, el
            // 11° this gives about (0.191, 0.850, −0.491).
            Cartesian direction = new Cartesian(Math.sin(elevation), Math.cos(elevation) * Math.sin(azimuth), Math.cos(elevation) * Math.cos(azimuth));
            Platform satellite = new Platform();
            // The site plus 2e7 m along the direction, so each satellite appears at exactly its
            // listed azimuth and elevation.
            satellite.setLocationPoint(fixedPoint(new Cartesian(s_site.getX() + 2.0e7 * direction.getX(), 2.0e7 * direction.getY(), 2.0e7 * direction.getZ())));
            satellites.add(satellite);
        }
        if (outageOfSatellite1 != null)
        {
            GpsSatelliteExtension extension = new GpsSatelliteExtension();
            // Attaches no outage details; the interval alone marks the satellite as out of
            // service.
            extension.getOutageIntervals().add(outageOfSatellite1.<SatelliteOutageDetails>addData(null));
            satellites.get(1).getExtensions().add(extension);
        }
        return new GpsReceiver(satellites, channels, antenna, Math.toRadians(5.0), 1.0);
    }

    private static int[] track(GpsReceiver receiver, JulianDate time)
    {
        // Sorted so that the comparison does not depend on the order the evaluator returns.
        int[] tracked = receiver.getSatelliteTrackingIndexEvaluator().evaluate(time);
        Arrays.sort(tracked);
        return tracked;
    }

    private static Point fixedPoint(Cartesian position)
    {
        // Two equal samples an hour either side of s_time; interpolating them at degree 0 keeps
        // the point constant.
        DateMotionCollection1<Cartesian> samples = new DateMotionCollection1<Cartesian>(2, 0);
        samples.add(s_time.addSeconds(-3600.0), position);
        samples.add(s_time.addSeconds(3600.0), position);
        return new PointInterpolator(s_earth.getFixedFrame(),
                new TranslationalMotionInterpolator(new LagrangePolynomialApproximation(), 0, samples));
    }
}
