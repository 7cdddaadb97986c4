package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates the rotation of a set of axes: {@code new Matrix3By3(q)} maps a vector's components
 * in the reference axes to its components in the evaluated axes.
 */
public abstract class AxesEvaluator extends MotionEvaluator1<UnitQuaternion>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected AxesEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existing The evaluator to copy.
     * @param context The context that controls the copy.
     */
    protected AxesEvaluator(AxesEvaluator existing, CopyContext context)
    {
        super(existing, context);
    }
}
