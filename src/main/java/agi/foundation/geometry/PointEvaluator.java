package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates the position of a {@link Point} in the Earth-fixed frame, in metres; order 1 adds the velocity.
 */
public abstract class PointEvaluator extends MotionEvaluator1<Cartesian>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected PointEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existing The evaluator to copy.
     * @param context The context that controls the copy.
     */
    protected PointEvaluator(PointEvaluator existing, CopyContext context)
    {
        super(existing, context);
    }
}
