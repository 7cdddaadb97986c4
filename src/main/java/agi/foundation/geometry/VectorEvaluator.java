package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection1;

/**
 * Evaluates the components of a {@link Vector}.
 */
public abstract class VectorEvaluator extends MotionEvaluator1<Cartesian>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected VectorEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existing The evaluator to copy.
     * @param context The context that controls the copy.
     */
    protected VectorEvaluator(VectorEvaluator existing, CopyContext context)
    {
        super(existing, context);
    }

    /**
     * Gets the axes in which the components are given, over time: here the Earth-fixed axes at all times.
     *
     * @return The intervals, each carrying its axes.
     */
    public TimeIntervalCollection1<Axes> getDefinedInIntervals()
    {
        return atAllTimes(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame().getAxes());
    }

    static TimeIntervalCollection1<Axes> atAllTimes(Axes axes)
    {
        TimeIntervalCollection1<Axes> result = new TimeIntervalCollection1<Axes>();
        result.add(new TimeInterval(JulianDate.getMinValue(), JulianDate.getMaxValue()).addData(axes));
        return result;
    }
}
