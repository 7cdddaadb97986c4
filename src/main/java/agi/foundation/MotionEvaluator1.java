package agi.foundation;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;

/**
 * An evaluator that can also compute the time derivatives of its value.
 * @param <T> The type of the computed value.
 */
public abstract class MotionEvaluator1<T> extends Evaluator<T>
{
    /**
     * Initializes a new evaluator in the given group.
     * @param group The group in which the evaluator is created.
     */
    protected MotionEvaluator1(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a copy of an evaluator.
     * @param existing The evaluator to copy.
     * @param context The context of the copy.
     */
    protected MotionEvaluator1(MotionEvaluator1<T> existing, CopyContext context)
    {
        super(existing, context);
    }

    /**
     * Computes the value and up to {@code order} derivatives at the given time. Implementations
     * may return fewer derivatives than requested.
     * @param date The time.
     * @param order The number of derivatives requested.
     * @return The value and its derivatives.
     */
    public abstract Motion1<T> evaluate(JulianDate date, int order);
}
