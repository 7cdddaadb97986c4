/*
 * Defines the Earth-fixed frame, whose axes are a FixedAxes instance created with each frame. The
 * evaluator of those axes always yields the identity rotation and reports itself available at all
 * times and constant. Copying a FixedAxes returns the same object, and it matches in definition
 * only itself, so identity decides sameness.
 */
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * The Earth-fixed reference frame (WGS84): origin at the Earth's centre, with the Earth-fixed axes.
 * Every point and vector of the library is expressed in it; use the instance of
 * {@code CentralBodiesFacet.getFromContext().getEarth().getFixedFrame()}.
 */
public class ReferenceFrame
{
    /**
     * Initializes the Earth-fixed frame.
     */
    public ReferenceFrame()
    {
        // Each frame gets its own FixedAxes, so the axes of two separately constructed frames are
        // never the same definition.
        m_axes = new FixedAxes();
    }

    /**
     * Gets the axes of this frame, the Earth-fixed axes: their rotation from the Earth-fixed axes is the identity.
     *
     * @return The axes.
     */
    public Axes getAxes()
    {
        return m_axes;
    }

    private final Axes m_axes;

    private static final class FixedAxes extends Axes
    {
        @Override
        public Object clone(CopyContext context)
        {
            // Returning this instead of a new object keeps the identity test in
            // checkForSameDefinition true across copies.
            return this;
        }

        @Override
        protected boolean checkForSameDefinition(DefinitionalObject other)
        {
            return other == this;
        }

        @Override
        public AxesEvaluator getEvaluator(EvaluatorGroup group)
        {
            // The group runs this callback to build an IdentityEvaluator for these axes.
            return group.createEvaluator(new EvaluatorGroup.Callback0<AxesEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
            {
                @Override
                public AxesEvaluator invoke(EvaluatorGroup group)
                {
                    return new IdentityEvaluator(group);
                }
            });
        }
    }

    private static final class IdentityEvaluator extends AxesEvaluator
    {
        public IdentityEvaluator(EvaluatorGroup group)
        {
            super(group);
        }

        private IdentityEvaluator(IdentityEvaluator existing, CopyContext context)
        {
            super(existing, context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new IdentityEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // Returns the considered intervals unchanged, because the identity rotation is defined
            // at every instant.
            return consideredIntervals;
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return true;
        }

        @Override
        public boolean getIsTimeVarying()
        {
            // Reporting false tells callers the value never changes with time.
            return false;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }

        @Override
        public UnitQuaternion evaluate(JulianDate date)
        {
            return s_identity;
        }

        @Override
        public Motion1<UnitQuaternion> evaluate(JulianDate date, int order)
        {
            // Whatever order is requested, only the value is supplied, with no derivatives.
            return new Motion1<UnitQuaternion>(s_identity);
        }

        /**
         * One shared instance serves every evaluator: the identity quaternion, with a first
         * component of 1 and the other three 0.
         */
        private static final UnitQuaternion s_identity = new UnitQuaternion(1.0, 0.0, 0.0, 0.0);
    }
}
