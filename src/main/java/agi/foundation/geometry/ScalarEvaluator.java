package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates a {@link Scalar}.
 */
public abstract class ScalarEvaluator extends MotionEvaluator1<Double>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected ScalarEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existing The evaluator to copy.
     * @param context The context that controls the copy.
     */
    protected ScalarEvaluator(ScalarEvaluator existing, CopyContext context)
    {
        super(existing, context);
    }
}
