package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A vector that is a function of time, with components in the Earth-fixed axes.
 */
public abstract class Vector extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected Vector()
    {
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected Vector(Vector existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator of the components of this vector in the Earth-fixed axes.
     *
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract VectorEvaluator getEvaluator(EvaluatorGroup group);
}
