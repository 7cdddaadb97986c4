/*
 * Builds east-north-up axes at a point whose position is given in the Earth-fixed frame. The
 * constructors hold the reference frame and the origin point, and the definition methods compare
 * and hash both. getEvaluator asks the group for an Evaluator that wraps the origin's point
 * evaluator. At each date the Evaluator converts the origin's position to longitude and latitude
 * with the context's Earth, builds the Earth-fixed-to-east-north-up direction-cosine matrix from
 * their sines and cosines, and returns it as a quaternion. Availability, time variation and thread
 * safety all come from the origin evaluator.
 */
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * East-north-up axes at a point: Z up along the WGS84 geodetic surface normal through the point,
 * X east and Y north in the local horizontal plane.
 */
public class AxesLocalVerticalLocalHorizontal extends Axes
{
    /**
     * Initializes a new instance.
     *
     * @param referenceFrame The frame in which the origin is given (the Earth-fixed frame).
     * @param origin The point at which the axes are placed.
     */
    public AxesLocalVerticalLocalHorizontal(ReferenceFrame referenceFrame, Point origin)
    {
        // Nulls are rejected here so that they fail at construction and not later inside the
        // evaluator callback, where m_origin.getEvaluator would be called.
        if (referenceFrame == null)
        {
            throw new ArgumentNullException("referenceFrame");
        }
        if (origin == null)
        {
            throw new ArgumentNullException("origin");
        }
        m_referenceFrame = referenceFrame;
        m_origin = origin;
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected AxesLocalVerticalLocalHorizontal(AxesLocalVerticalLocalHorizontal existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        // The reference frame is shared with the original, while the origin goes through the copy
        // context so that a deep copy can substitute its own copy of the point.
        m_referenceFrame = existingInstance.m_referenceFrame;
        m_origin = context.updateReference(existingInstance.m_origin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new AxesLocalVerticalLocalHorizontal(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        // The exact-class test means an instance of a subclass never matches, even when its frame
        // and origin are the same.
        AxesLocalVerticalLocalHorizontal o = other instanceof AxesLocalVerticalLocalHorizontal ? (AxesLocalVerticalLocalHorizontal) other : null;
        return o != null && o.getClass() == AxesLocalVerticalLocalHorizontal.class &&
               areSameDefinition(m_referenceFrame, o.m_referenceFrame) &&
               areSameDefinition(m_origin, o.m_origin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the same two members that checkForSameDefinition compares, together with the base
        // hash, so objects with the same definition get the same hash.
        return HashCode.combine(-1470386533, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_referenceFrame), getDefinitionHashCode(m_origin));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_origin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AxesEvaluator getEvaluator(EvaluatorGroup group)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        // The callback builds the Evaluator from the origin's evaluator taken from the same group,
        // so the point evaluator belongs to the group that owns the axes evaluator.
        return group.createEvaluator(new EvaluatorGroup.Callback0<AxesEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public AxesEvaluator invoke(EvaluatorGroup group)
            {
                return new Evaluator(group, m_origin.getEvaluator(group));
            }
        });
    }

    private final ReferenceFrame m_referenceFrame;
    private final Point m_origin;

    private static final class Evaluator extends AxesEvaluator
    {
        public Evaluator(EvaluatorGroup group, PointEvaluator origin)
        {
            super(group);
            m_origin = origin;
        }

        private Evaluator(Evaluator existing, CopyContext context)
        {
            super(existing, context);
            m_origin = existing.m_origin;
            // The field copy is followed by a remap through the context, so a copied group ends up
            // with its own point evaluator rather than the original's.
            updateEvaluatorReferences(context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_origin = context.updateReference(m_origin);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                // The origin evaluator is closed only on an explicit dispose, not when disposing
                // is false.
                m_origin.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // The orientation depends only on the origin's position, so the axes are available
            // exactly where the origin is.
            return m_origin.getAvailabilityIntervals(consideredIntervals);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return m_origin.isAvailable(date);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return m_origin.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return m_origin.getIsThreadSafe();
        }

        @Override
        public UnitQuaternion evaluate(JulianDate date)
        {
            // the rows of the matrix are the east, north and up directions in Earth-fixed components
            Cartographic site = s_earth.cartesianToCartographic(m_origin.evaluate(date));
            double sinLon = Math.sin(site.getLongitude());
            double cosLon = Math.cos(site.getLongitude());
            double sinLat = Math.sin(site.getLatitude());
            double cosLat = Math.cos(site.getLatitude());
            // Because the rows are the east, north and up unit vectors, the matrix maps
            // Earth-fixed components to east-north-up components, as the Axes contract requires.
            // For example, at longitude 0 and latitude 0 the rows are (0,1,0), (0,0,1) and
            // (1,0,0). The trace is 0, which takes the first branch with s = 2, and the quaternion
            // comes out as (0.5, 0.5, 0.5, 0.5).
            return new UnitQuaternion(new Matrix3By3(
                -sinLon, cosLon, 0.0,
                -sinLat * cosLon, -sinLat * sinLon, cosLat,
                cosLat * cosLon, cosLat * sinLon, sinLat));
        }

        @Override
        public Motion1<UnitQuaternion> evaluate(JulianDate date, int order)
        {
            // The Motion1 holds only the value computed at date.
            return new Motion1<UnitQuaternion>(evaluate(date));
        }

        /**
         * Resolved once, when the class is initialized, from the central-bodies context current at
         * that moment; every Evaluator then uses that same Earth.
         */
        private static final EarthCentralBody s_earth = CentralBodiesFacet.getFromContext().getEarth();
        private PointEvaluator m_origin;
    }
}
