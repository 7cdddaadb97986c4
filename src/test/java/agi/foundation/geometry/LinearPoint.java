/*
 * Supplies a test point whose position is a straight-line function of time: the position at the
 * epoch plus the velocity times the seconds from the epoch to the requested date. Every field is
 * final, so clone returns the same instance and definitions compare by identity. The evaluator
 * reports availability at every date and reports that it varies with time.
 */
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * Test helper: a point moving in a straight line at constant velocity in the Earth-fixed frame.
 */
public final class LinearPoint extends Point
{
    /**
     * Position in metres at m_epoch.
     */
    private final Cartesian m_position;
    /**
     * Velocity in metres per second; it is scaled by elapsed seconds in evaluate.
     */
    private final Cartesian m_velocity;
    private final JulianDate m_epoch;

    /**
     * Keeps the given references as they are; nothing here validates them.
     */
    public LinearPoint(Cartesian position, Cartesian velocity, JulianDate epoch)
    {
        m_position = position;
        m_velocity = velocity;
        m_epoch = epoch;
    }

    @Override
    public Object clone(CopyContext context)
    {
        // Returning this is consistent with the final fields: copies share the one unchanging
        // instance.
        return this;
    }

    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        // Identity only, so two LinearPoints with equal position, velocity and epoch still count
        // as different definitions.
        return other == this;
    }

    @Override
    public PointEvaluator getEvaluator(EvaluatorGroup group)
    {
        return new PointEvaluator(group)
        {
            @Override
            public Cartesian evaluate(JulianDate date)
            {
                // The elapsed seconds from m_epoch to date scale the velocity. For example, 10 s
                // after the epoch with velocity (1, 0, 0) gives the position plus (10, 0, 0);
                // dates before the epoch give a negative offset.
                return m_position.add(m_velocity.multiply(m_epoch.secondsDifference(date)));
            }

            @Override
            public Motion1<Cartesian> evaluate(JulianDate date, int order)
            {
                // The requested order is ignored; the returned Motion1 carries only the position,
                // with no derivatives.
                return new Motion1<Cartesian>(evaluate(date));
            }

            @Override
            public Object clone(CopyContext context)
            {
                // The evaluator holds no state of its own beyond the enclosing point's final
                // fields, so it returns itself.
                return this;
            }

            // Nothing to remap, because this evaluator refers to no other evaluators.
            @Override
            public void updateEvaluatorReferences(CopyContext context)
            {
            }

            @Override
            public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
            {
                // Returns the considered intervals unchanged: the straight line is defined at
                // every date.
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
                // Reports true even when the velocity is zero, as it is for the GeometryTest site.
                return true;
            }

            @Override
            public boolean getIsThreadSafe()
            {
                // Reports true; evaluate only reads final fields and builds a new result on each
                // call.
                return true;
            }
        };
    }
}
