/*
 * Shared fixtures for the navigation tests: paths to the downloaded almanac, PAF and PSF files, a
 * builder for GPS-time instants on one fixed day, and the satellite collection read from the SEM
 * almanac. It also provides a stationary antenna with east-north-up axes, a receiver built on a
 * fresh antenna, and a helper that lists sorted PRNs. Tests call satellites once and pass the
 * collection to receiver, whose antenna comes from antenna.
 */
package agi.foundation.navigation;

import agi.foundation.DateMotionCollection1;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.geometry.PointInterpolator;
import agi.foundation.navigation.datareaders.SemAlmanac;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.util.Arrays;

/** The sample SEM constellation (PRNs 1, 3, 6, 9, 12, 17, 22, 28, in that order) and a receiver at Munich. */
public final class MunichReceiver {
    /**
     * The paths are relative, so they resolve against the working directory, which must be the
     * project root.
     */
    public static final String DOWNLOADS = "src/test/resources/downloads/";
    public static final String PAF = DOWNLOADS + "files.example/pub/Catalog/PAF/2026/2026_196_v02.paf";
    public static final String PSF = DOWNLOADS + "downloads.example/pub/Catalog/PSF/2026/2026_196_234500_v01.psf";

    private MunichReceiver() {
    }

    /** 2026-07-15 at the given GPS time. */
    public static JulianDate gps(int hour, int minute) {
        // Seconds are always zero, and the instant is in GPS time rather than UTC.
        return new JulianDate(new GregorianDate(2026, 7, 15, hour, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    public static PlatformCollection satellites() {
        // Creates one platform per almanac record, in file order; tests rely on that order when
        // they index the collection.
        return SemAlmanac.readFrom(DOWNLOADS + "almanac-data.example/pub/Catalog/Almanacs/SEM/GPSAlmanac.al3", 2)
                .createSatelliteCollection();
    }

    /** A platform fixed at 48.15° N, 11.58° E, 520 m, with east-north-up axes. */
    public static Platform antenna() {
        EarthCentralBody earth = CentralBodiesFacet.getFromContext().getEarth();
        Cartesian site = new Cartesian(4176870.316, 855869.015, 4728407.711);
        // Two samples three hours apart carry the same position, so the interpolated point stays
        // constant across the window. The test times 12:05 and 12:15 lie inside it.
        DateMotionCollection1<Cartesian> samples = new DateMotionCollection1<Cartesian>(2, 0);
        samples.add(gps(11, 0), site);
        samples.add(gps(14, 0), site);
        Platform antenna = new Platform();
        antenna.setLocationPoint(new PointInterpolator(earth.getFixedFrame(),
                new TranslationalMotionInterpolator(new LagrangePolynomialApproximation(), 1, samples)));
        // The orientation is derived from the antenna's own location point, so it follows the
        // local vertical at the site.
        antenna.setOrientationAxes(new AxesLocalVerticalLocalHorizontal(earth.getFixedFrame(), antenna.getLocationPoint()));
        return antenna;
    }

    /** 12 channels, an elevation mask in degrees, 1 m of receiver noise. */
    public static GpsReceiver receiver(PlatformCollection satellites, double maskDegrees) {
        // Each call builds a new antenna, so receivers never share a platform.
        return new GpsReceiver(satellites, 12, antenna(), Math.toRadians(maskDegrees), 1.0);
    }

    /** The sorted PRNs of the satellites. */
    public static int[] prns(PlatformCollection satellites) {
        int[] prns = new int[satellites.size()];
        for (int i = 0; i < prns.length; i++) {
            // Reads each satellite's PRN through its PRN service.
            prns[i] = ((IGpsPrnService) satellites.get(i).getService(IGpsPrnService.class)).getPseudoRandomNumber();
        }
        // Sorting drops the link to collection order; the result can only be compared as a set of
        // PRNs.
        Arrays.sort(prns);
        return prns;
    }
}
