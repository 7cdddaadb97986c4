package agi.foundation.access;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;

import javax.annotation.Nonnull;

/**
 * Evaluates a constraint function of time: the constraint is satisfied where the value is
 * greater than or equal to zero.
 */
public abstract class AccessConstraintEvaluator extends MotionEvaluator1<Double>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group to which this evaluator belongs.
     */
    protected AccessConstraintEvaluator(@Nonnull EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessConstraintEvaluator(@Nonnull AccessConstraintEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets the latest time at which the function should next be sampled when stepping from the current time.
     *
     * @param currentTime The current time.
     * @return The suggested time of the next sample.
     */
    @Nonnull
    public abstract JulianDate getNextSampleSuggestion(@Nonnull JulianDate currentTime);
}
