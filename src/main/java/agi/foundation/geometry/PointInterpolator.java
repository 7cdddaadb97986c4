/*
 * Presents a table of dated samples as a Point, with the position at any instant taken from a
 * TranslationalMotionInterpolator. getEvaluator hands the evaluator group a callback that builds a
 * private Evaluator around the same interpolator. That Evaluator limits availability to the
 * interpolator's interval and passes each evaluation straight through to it. The reference frame
 * is kept only for definition comparison and hashing; the Evaluator never reads it.
 */
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * A point whose position is interpolated from dated samples in a reference frame.
 * It is available only over the span of the samples.
 */
public class PointInterpolator extends Point
{
    /**
     * Initializes a new instance.
     *
     * @param referenceFrame The frame of the samples (the Earth-fixed frame).
     * @param interpolator The interpolator of the samples.
     */
    public PointInterpolator(ReferenceFrame referenceFrame, TranslationalMotionInterpolator interpolator)
    {
        // Both arguments are required, so a missing one fails here, at construction, rather than
        // later during evaluation.
        if (referenceFrame == null)
        {
            throw new ArgumentNullException("referenceFrame");
        }
        if (interpolator == null)
        {
            throw new ArgumentNullException("interpolator");
        }
        m_referenceFrame = referenceFrame;
        m_interpolator = interpolator;
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected PointInterpolator(PointInterpolator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        // The copy shares the same frame and interpolator objects; they are not remapped through
        // the context.
        m_referenceFrame = existingInstance.m_referenceFrame;
        m_interpolator = existingInstance.m_interpolator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new PointInterpolator(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        // The exact-class test keeps a subclass instance from ever matching, even when its frame
        // and interpolator match.
        PointInterpolator o = other instanceof PointInterpolator ? (PointInterpolator) other : null;
        return o != null && o.getClass() == PointInterpolator.class &&
               areSameDefinition(m_referenceFrame, o.m_referenceFrame) &&
               areSameDefinition(m_interpolator, o.m_interpolator);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Combines a fixed seed, the base hash and the definition hashes of both fields, so
        // objects that checkForSameDefinition treats as equal also hash equally.
        return HashCode.combine(1217354902, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_referenceFrame), getDefinitionHashCode(m_interpolator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PointEvaluator getEvaluator(EvaluatorGroup group)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        // The group calls this callback to build the evaluator; the anonymous class reads
        // m_interpolator from this point.
        return group.createEvaluator(new EvaluatorGroup.Callback0<PointEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public PointEvaluator invoke(EvaluatorGroup group)
            {
                return new Evaluator(group, m_interpolator);
            }
        });
    }

    private final ReferenceFrame m_referenceFrame;
    private final TranslationalMotionInterpolator m_interpolator;

    /**
     * Holds only the interpolator, which it shares with the point that created it.
     */
    private static final class Evaluator extends PointEvaluator
    {
        public Evaluator(EvaluatorGroup group, TranslationalMotionInterpolator interpolator)
        {
            super(group);
            m_interpolator = interpolator;
        }

        private Evaluator(Evaluator existing, CopyContext context)
        {
            super(existing, context);
            m_interpolator = existing.m_interpolator;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        /**
         * Left empty because this evaluator holds no other evaluators whose references would need
         * remapping.
         */
        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // Intersects with the interpolator's span: for considered intervals covering days 0 to
            // 10 and samples covering days 2 to 5, the result covers only days 2 to 5.
            return consideredIntervals.intersect(new TimeIntervalCollection(m_interpolator.getInterval()));
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return m_interpolator.getInterval().contains(date);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return true;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }

        @Override
        public Cartesian evaluate(JulianDate date)
        {
            // Order 0 requests the position alone, and only its value is returned.
            return m_interpolator.evaluate(date, 0).getValue();
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            // The requested order goes to the interpolator unchanged, so order 1 also returns the
            // velocity the interpolator computes.
            return m_interpolator.evaluate(date, order);
        }

        private final TranslationalMotionInterpolator m_interpolator;
    }
}
