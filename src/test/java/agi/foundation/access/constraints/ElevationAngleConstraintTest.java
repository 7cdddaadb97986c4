/*
 * Tests that an ElevationAngleConstraint with both a minimum and a maximum yields two constraint
 * functions in radians: elevation minus minimum, and maximum minus elevation. An antenna on the
 * equator and a satellite 2e7 m away are both held still in Earth's fixed frame. The satellite is
 * placed at elevations below, between and above the 10° and 60° bounds.
 */
package agi.foundation.access.constraints;

import agi.foundation.DateMotionCollection1;
import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.access.AccessConstraintEvaluator;
import agi.foundation.access.ConstraintQueryBuilder;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.PointInterpolator;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.platforms.Platform;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ElevationAngleConstraintTest
{
    /**
     * The evaluation instant; the platform samples are placed an hour either side of it.
     */
    private static final JulianDate s_time = new JulianDate(2458850, 0.0, TimeStandard.getGlobalPositioningSystemTime());

    @BeforeAll
    static void license()
    {
        TestLicense.license();
    }

    /** The minimum function is elevation − minimum and the maximum function maximum − elevation: below, between and above the bounds. */
    @Test
    void boundsGiveElevationMinusMinimumAndMaximumMinusElevation()
    {
        EarthCentralBody earth = CentralBodiesFacet.getFromContext().getEarth();
        ElevationAngleConstraint constraint = new ElevationAngleConstraint(earth, Math.toRadians(10.0));
        constraint.setMaximumValue(Math.toRadians(60.0));

        // On the equator at longitude 0 the local up is +X and north is +Z.
        Cartesian site = new Cartesian(6378137.0, 0.0, 0.0);
        Platform antenna = fixedPlatform(earth, site);
        for (double elevation : new double[] { 5.0, 30.0, 70.0 })
        {
            double elevationRadians = Math.toRadians(elevation);
            // Moves 2e7 m from the site along the direction that lies elevation degrees above the
            // +X up axis, towards +Z north. For 30° the offset is (1e7, 0, about 1.732e7).
            Platform satellite = fixedPlatform(earth, new Cartesian(site.getX() + 2.0e7 * Math.sin(elevationRadians), 0.0, 2.0e7 * Math.cos(elevationRadians)));
            ConstraintQueryBuilder builder = new ConstraintQueryBuilder(antenna, satellite);
            constraint.buildQueryEvaluator(builder, new EvaluatorGroup());

            List<AccessConstraintEvaluator> functions = builder.getConstraintFunctions();
            assertEquals(2, functions.size());
            // At 5° the minimum function is −5°, negative because the elevation is below the
            // bound; at 70° the maximum function is −10°.
            assertEquals(elevation - 10.0, Math.toDegrees(functions.get(0).evaluate(s_time)), 1e-6);
            assertEquals(60.0 - elevation, Math.toDegrees(functions.get(1).evaluate(s_time)), 1e-6);
        }
    }

    private static Platform fixedPlatform(EarthCentralBody earth, Cartesian position)
    {
        // Two samples holding the same position, interpolated by a Lagrange approximation, keep
        // the point constant across the two-hour span.
        DateMotionCollection1<Cartesian> samples = new DateMotionCollection1<Cartesian>(2, 0);
        samples.add(s_time.addSeconds(-3600.0), position);
        samples.add(s_time.addSeconds(3600.0), position);
        Platform platform = new Platform();
        platform.setLocationPoint(new PointInterpolator(earth.getFixedFrame(),
                new TranslationalMotionInterpolator(new LagrangePolynomialApproximation(), 0, samples)));
        return platform;
    }
}
