package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A point whose position in the Earth-fixed frame is a function of time.
 */
public abstract class Point extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected Point()
    {
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected Point(Point existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator of the position of this point in the Earth-fixed frame, in metres
     * (order 1 adds the velocity, in metres per second).
     *
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract PointEvaluator getEvaluator(EvaluatorGroup group);
}
