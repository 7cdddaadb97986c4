package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * The vector from an initial point to a final point, both taken at the same instant,
 * in the Earth-fixed axes (final − initial).
 */
public class VectorDisplacement extends Vector
{
    /**
     * Initializes a new instance without points.
     */
    public VectorDisplacement()
    {
    }

    /**
     * Initializes a new instance.
     *
     * @param initialPoint The point the vector starts at.
     * @param finalPoint The point the vector ends at.
     */
    public VectorDisplacement(Point initialPoint, Point finalPoint)
    {
        m_initialPoint = initialPoint;
        m_finalPoint = finalPoint;
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected VectorDisplacement(VectorDisplacement existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        m_initialPoint = context.updateReference(existingInstance.m_initialPoint);
        m_finalPoint = context.updateReference(existingInstance.m_finalPoint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new VectorDisplacement(this, context);
    }

    /**
     * Gets the point the vector starts at.
     *
     * @return The initial point.
     */
    public Point getInitialPoint()
    {
        return m_initialPoint;
    }

    /**
     * Sets the point the vector starts at.
     *
     * @param value The initial point.
     */
    public void setInitialPoint(Point value)
    {
        throwIfFrozen();
        m_initialPoint = value;
    }

    /**
     * Gets the point the vector ends at.
     *
     * @return The final point.
     */
    public Point getFinalPoint()
    {
        return m_finalPoint;
    }

    /**
     * Sets the point the vector ends at.
     *
     * @param value The final point.
     */
    public void setFinalPoint(Point value)
    {
        throwIfFrozen();
        m_finalPoint = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        VectorDisplacement o = other instanceof VectorDisplacement ? (VectorDisplacement) other : null;
        return o != null &&
               areSameDefinition(m_initialPoint, o.m_initialPoint) &&
               areSameDefinition(m_finalPoint, o.m_finalPoint) &&
               checkForSameDefinition(o);
    }

    /**
     * Checks whether another displacement of the same points has the same definition as this one.
     *
     * @param other The vector to compare with.
     * @return {@code true} if the definitions are the same.
     */
    protected boolean checkForSameDefinition(VectorDisplacement other)
    {
        return other != null && other.getClass() == VectorDisplacement.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(2028816391, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_initialPoint), getDefinitionHashCode(m_finalPoint));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_initialPoint);
        enumerator.enumerate(m_finalPoint);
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
        PropertyInvalidException.validateNonNull(m_initialPoint, "InitialPoint");
        PropertyInvalidException.validateNonNull(m_finalPoint, "FinalPoint");

        return group.createEvaluator(new EvaluatorGroup.Callback0<VectorEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public VectorEvaluator invoke(EvaluatorGroup group)
            {
                return new Evaluator(group, m_initialPoint.getEvaluator(group), m_finalPoint.getEvaluator(group), getIsLightTimeDelayed());
            }
        });
    }

    /**
     * Whether the final point is taken at the time light left it (see {@link VectorTrueDisplacement}).
     */
    boolean getIsLightTimeDelayed()
    {
        return false;
    }

    private Point m_initialPoint;
    private Point m_finalPoint;

    private static final class Evaluator extends VectorEvaluator
    {
        public Evaluator(EvaluatorGroup group, PointEvaluator initialPoint, PointEvaluator finalPoint, boolean isLightTimeDelayed)
        {
            super(group);
            m_initialPoint = initialPoint;
            m_finalPoint = finalPoint;
            m_isLightTimeDelayed = isLightTimeDelayed;
        }

        private Evaluator(Evaluator existing, CopyContext context)
        {
            super(existing, context);
            m_initialPoint = existing.m_initialPoint;
            m_finalPoint = existing.m_finalPoint;
            m_isLightTimeDelayed = existing.m_isLightTimeDelayed;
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
            Cartesian initial = m_initialPoint.evaluate(date);
            Cartesian displacement = m_finalPoint.evaluate(date).subtract(initial);
            if (m_isLightTimeDelayed)
            {
                // the final point is taken at date - delay, with delay = |displacement| / c, iterated to convergence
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
        private final boolean m_isLightTimeDelayed;
    }
}
