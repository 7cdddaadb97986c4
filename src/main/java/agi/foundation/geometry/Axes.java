package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A set of axes whose orientation relative to the Earth-fixed axes is a function of time.
 */
public abstract class Axes extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected Axes()
    {
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected Axes(Axes existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator of the rotation from the Earth-fixed axes to these axes:
     * {@code new Matrix3By3(q)} maps a vector's Earth-fixed components to its components in these axes.
     *
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract AxesEvaluator getEvaluator(EvaluatorGroup group);
}
