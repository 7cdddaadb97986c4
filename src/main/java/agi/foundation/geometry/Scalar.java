package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A scalar quantity that is a function of time.
 */
public abstract class Scalar extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected Scalar()
    {
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected Scalar(Scalar existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof Scalar && checkForSameDefinition((Scalar) other);
    }

    /**
     * Checks whether another scalar has the same definition as this one.
     *
     * @param other The scalar to compare with.
     * @return {@code true} if the definitions are the same.
     */
    protected abstract boolean checkForSameDefinition(Scalar other);

    /**
     * Gets an evaluator of this scalar.
     *
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract ScalarEvaluator getEvaluator(EvaluatorGroup group);
}
