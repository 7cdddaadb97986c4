package agi.foundation.celestial;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.MotionEvaluator1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.VectorDisplacement;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * The Earth, on the WGS84 ellipsoid (a = 6378137 m, 1/f = 298.257223563), with its Earth-fixed frame.
 */
public class EarthCentralBody
{
    EarthCentralBody()
    {
        m_fixedFrame = new ReferenceFrame();
    }

    /**
     * Gets the Earth-fixed frame; the same instance on every call.
     *
     * @return The frame.
     */
    public ReferenceFrame getFixedFrame()
    {
        return m_fixedFrame;
    }

    /**
     * Gets an evaluator of the azimuth, elevation and range of the final point of a displacement as seen from
     * its initial point, in the horizon of the WGS84 geodetic surface normal at the initial point:
     * azimuth clockwise from north in [0, 2π), elevation above the horizon, in radians; range in metres.
     *
     * @param vector The displacement from the observer to the target.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public MotionEvaluator1<AzimuthElevationRange> getAzimuthElevationRangeEvaluator(VectorDisplacement vector, EvaluatorGroup group)
    {
        if (vector == null)
        {
            throw new ArgumentNullException("vector");
        }
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        AxesLocalVerticalLocalHorizontal horizon = new AxesLocalVerticalLocalHorizontal(m_fixedFrame, vector.getInitialPoint());
        return new AzimuthElevationRangeEvaluator(group, GeometryTransformer.observeVector(vector, horizon, group));
    }

    /**
     * Gets an evaluator of the geodetic longitude, latitude (radians) and height (metres) of a point on WGS84.
     *
     * @param point The point.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public MotionEvaluator1<Cartographic> observeCartographicPoint(Point point, EvaluatorGroup group)
    {
        if (point == null)
        {
            throw new ArgumentNullException("point");
        }
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        return new CartographicEvaluator(group, this, point.getEvaluator(group));
    }

    /**
     * Converts an Earth-fixed position to geodetic longitude, latitude and height on WGS84.
     *
     * @param position The Earth-fixed position, in metres.
     * @return The geodetic position (radians, metres).
     */
    public Cartographic cartesianToCartographic(Cartesian position)
    {
        double x = position.getX();
        double y = position.getY();
        double z = position.getZ();
        double p = Math.sqrt(x * x + y * y);
        double latitude = Math.atan2(z, p * (1.0 - s_eccentricitySquared));
        double height = 0.0;
        for (int i = 0; i < 20; i++)
        {
            double sinLatitude = Math.sin(latitude);
            double n = s_semimajorAxis / Math.sqrt(1.0 - s_eccentricitySquared * sinLatitude * sinLatitude);
            height = p * Math.cos(latitude) + z * sinLatitude - s_semimajorAxis * s_semimajorAxis / n;
            double newLatitude = Math.atan2(z, p * (1.0 - s_eccentricitySquared * n / (n + height)));
            boolean converged = Math.abs(newLatitude - latitude) < 1e-15;
            latitude = newLatitude;
            if (converged)
            {
                break;
            }
        }
        return new Cartographic(Math.atan2(y, x), latitude, height);
    }

    /**
     * Converts a geodetic longitude, latitude and height on WGS84 to an Earth-fixed position.
     *
     * @param position The geodetic position (radians, metres).
     * @return The Earth-fixed position, in metres.
     */
    public Cartesian cartographicToCartesian(Cartographic position)
    {
        double sinLatitude = Math.sin(position.getLatitude());
        double cosLatitude = Math.cos(position.getLatitude());
        double n = s_semimajorAxis / Math.sqrt(1.0 - s_eccentricitySquared * sinLatitude * sinLatitude);
        double r = (n + position.getHeight()) * cosLatitude;
        return new Cartesian(r * Math.cos(position.getLongitude()), r * Math.sin(position.getLongitude()),
            (n * (1.0 - s_eccentricitySquared) + position.getHeight()) * sinLatitude);
    }

    private static final double s_semimajorAxis = 6378137.0;
    private static final double s_flattening = 1.0 / 298.257223563;
    private static final double s_eccentricitySquared = s_flattening * (2.0 - s_flattening);
    private final ReferenceFrame m_fixedFrame;

    private static final class AzimuthElevationRangeEvaluator extends MotionEvaluator1<AzimuthElevationRange>
    {
        public AzimuthElevationRangeEvaluator(EvaluatorGroup group, VectorEvaluator topocentric)
        {
            super(group);
            m_topocentric = topocentric;
        }

        private AzimuthElevationRangeEvaluator(AzimuthElevationRangeEvaluator existing, CopyContext context)
        {
            super(existing, context);
            m_topocentric = existing.m_topocentric;
            updateEvaluatorReferences(context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new AzimuthElevationRangeEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_topocentric = context.updateReference(m_topocentric);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_topocentric.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return m_topocentric.getAvailabilityIntervals(consideredIntervals);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return m_topocentric.isAvailable(date);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return m_topocentric.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return m_topocentric.getIsThreadSafe();
        }

        @Override
        public AzimuthElevationRange evaluate(JulianDate date)
        {
            // east, north, up components of the line of sight
            Cartesian v = m_topocentric.evaluate(date);
            double azimuth = Math.atan2(v.getX(), v.getY());
            if (azimuth < 0.0)
            {
                azimuth += 2.0 * Math.PI;
            }
            double horizontal = Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY());
            return new AzimuthElevationRange(azimuth, Math.atan2(v.getZ(), horizontal), v.getMagnitude());
        }

        @Override
        public Motion1<AzimuthElevationRange> evaluate(JulianDate date, int order)
        {
            return new Motion1<AzimuthElevationRange>(evaluate(date));
        }

        private VectorEvaluator m_topocentric;
    }

    private static final class CartographicEvaluator extends MotionEvaluator1<Cartographic>
    {
        public CartographicEvaluator(EvaluatorGroup group, EarthCentralBody earth, PointEvaluator point)
        {
            super(group);
            m_earth = earth;
            m_point = point;
        }

        private CartographicEvaluator(CartographicEvaluator existing, CopyContext context)
        {
            super(existing, context);
            m_earth = existing.m_earth;
            m_point = existing.m_point;
            updateEvaluatorReferences(context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new CartographicEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_point = context.updateReference(m_point);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_point.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return m_point.getAvailabilityIntervals(consideredIntervals);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return m_point.isAvailable(date);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return m_point.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return m_point.getIsThreadSafe();
        }

        @Override
        public Cartographic evaluate(JulianDate date)
        {
            return m_earth.cartesianToCartographic(m_point.evaluate(date));
        }

        @Override
        public Motion1<Cartographic> evaluate(JulianDate date, int order)
        {
            return new Motion1<Cartographic>(evaluate(date));
        }

        private final EarthCentralBody m_earth;
        private PointEvaluator m_point;
    }
}
