/*
 * Presents the positions from a NavstarISGps200DPropagator as a geometry point whose evaluator
 * calls that propagator at each requested date. Callers get an Evaluator through getEvaluator,
 * which hands a callback to the EvaluatorGroup, and the evaluator forwards every evaluate call to
 * propagate. Copies of the point and of its evaluator keep the same propagator object. Two points
 * share a definition when their propagators' elements do, and the definition hash is built from
 * the same elements.
 */
package agi.foundation.propagators;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * A point moving as a {@link NavstarISGps200DPropagator} gives, in the Earth-fixed frame, at any date.
 */
public class PropagatorPoint extends Point
{
    PropagatorPoint(NavstarISGps200DPropagator propagator)
    {
        // Must be non-null, because the definition check, the hash and the evaluator all call into
        // it.
        m_propagator = propagator;
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected PropagatorPoint(PropagatorPoint existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        m_propagator = existingInstance.m_propagator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new PropagatorPoint(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        PropagatorPoint o = other instanceof PropagatorPoint ? (PropagatorPoint) other : null;
        // The exact class test keeps subclasses from matching, so only plain PropagatorPoint
        // instances with the same elements count as one definition.
        return o != null && o.getClass() == PropagatorPoint.class &&
               areSameDefinition(m_propagator.getElements(), o.m_propagator.getElements());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Folding in the base hash keeps any state defined by Point in the result along with the
        // elements.
        return HashCode.combine(-298372146, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_propagator.getElements()));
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
        // The group builds the evaluator by invoking this callback, which captures this point's
        // propagator.
        return group.createEvaluator(new EvaluatorGroup.Callback0<PointEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public PointEvaluator invoke(EvaluatorGroup group)
            {
                return new Evaluator(group, m_propagator);
            }
        });
    }

    private final NavstarISGps200DPropagator m_propagator;

    private static final class Evaluator extends PointEvaluator
    {
        public Evaluator(EvaluatorGroup group, NavstarISGps200DPropagator propagator)
        {
            super(group);
            m_propagator = propagator;
        }

        private Evaluator(Evaluator existing, CopyContext context)
        {
            super(existing, context);
            // The copy shares the propagator instead of cloning it.
            m_propagator = existing.m_propagator;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        /**
         * There is nothing to remap here, since the only reference held is the propagator, not
         * another evaluator.
         */
        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // Handing back the considered intervals unchanged matches isAvailable, which reports
            // every date as available.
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
            // Order 0 asks the propagator for position only, and getValue takes that position from
            // the motion.
            return m_propagator.propagate(date, 0).getValue();
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            // The requested order is passed straight to the propagator, so the caller receives
            // whatever motion it returns for that order.
            return m_propagator.propagate(date, order);
        }

        private final NavstarISGps200DPropagator m_propagator;
    }
}
