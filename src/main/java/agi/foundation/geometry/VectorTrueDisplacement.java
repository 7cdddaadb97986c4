package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * The vector from an initial point to a final point with light-time delay, in the Earth-fixed axes:
 * the initial point (the observer) is taken at the time t of evaluation and the final point at t − τ,
 * where τ = |displacement| / c is iterated to convergence. No aberration and no Earth-rotation term are applied.
 */
public class VectorTrueDisplacement extends VectorDisplacement
{
    /**
     * Initializes a new instance.
     *
     * @param initialPoint The observing point, where the vector starts.
     * @param finalPoint The observed point, where the vector ends.
     */
    public VectorTrueDisplacement(Point initialPoint, Point finalPoint)
    {
        super(initialPoint, finalPoint);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected VectorTrueDisplacement(VectorTrueDisplacement existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new VectorTrueDisplacement(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(VectorDisplacement other)
    {
        return other != null && other.getClass() == VectorTrueDisplacement.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(-1190574512, super.computeCurrentDefinitionHashCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VectorEvaluator getEvaluator(EvaluatorGroup group)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        PropertyInvalidException.validateNonNull(getInitialPoint(), "InitialPoint");
        PropertyInvalidException.validateNonNull(getFinalPoint(), "FinalPoint");

        return group.createEvaluator(new EvaluatorGroup.Callback0<VectorEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public VectorEvaluator invoke(EvaluatorGroup group)
            {
                return new Evaluator(group, getInitialPoint().getEvaluator(group), getFinalPoint().getEvaluator(group));
            }
        });
    }

    private static final class Evaluator extends VectorEvaluator
    {
        public Evaluator(EvaluatorGroup group, PointEvaluator initialPoint, PointEvaluator finalPoint)
        {
            super(group);
            m_initialPoint = initialPoint;
            m_finalPoint = finalPoint;
        }

        private Evaluator(Evaluator existing, CopyContext context)
        {
            super(existing, context);
            m_initialPoint = existing.m_initialPoint;
            m_finalPoint = existing.m_finalPoint;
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
            m_initialPoint = context.updateReference(m_initialPoint);
            m_finalPoint = context.updateReference(m_finalPoint);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_initialPoint.close();
                m_finalPoint.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, m_initialPoint, m_finalPoint);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_initialPoint, m_finalPoint);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_initialPoint, m_finalPoint);
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_initialPoint, m_finalPoint);
        }

        @Override
        public Cartesian evaluate(JulianDate date)
        {
            // the final point is taken at date - delay, with delay = |displacement| / c, iterated to convergence
            Cartesian initial = m_initialPoint.evaluate(date);
            Cartesian displacement = m_finalPoint.evaluate(date).subtract(initial);
            double delay = 0.0;
            for (int i = 0; i < s_maximumIterations; i++)
            {
                double newDelay = displacement.getMagnitude() / s_speedOfLight;
                if (Math.abs(newDelay - delay) < s_delayTolerance)
                {
                    break;
                }
                delay = newDelay;
                displacement = m_finalPoint.evaluate(date.addSeconds(-delay)).subtract(initial);
            }
            return displacement;
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            return new Motion1<Cartesian>(evaluate(date));
        }

        private static final double s_speedOfLight = 299792458.0;
        private static final double s_delayTolerance = 1e-12;
        private static final int s_maximumIterations = 10;
        private PointEvaluator m_initialPoint;
        private PointEvaluator m_finalPoint;
    }
}
