package agi.foundation;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.ICloneWithContext;
import agi.foundation.time.IAvailability;

/**
 * An object that computes a value as a function of time. Evaluators are created by an
 * {@link EvaluatorGroup} and must be closed when no longer needed.
 */
public interface IEvaluator extends ICloneWithContext, AutoCloseable, IAvailability
{
    /**
     * Gets whether this evaluator can safely be used from several threads at once.
     * @return {@code true} if the evaluator is thread-safe.
     */
    boolean getIsThreadSafe();

    /**
     * Gets whether the value of this evaluator changes with time.
     * @return {@code true} if the evaluator is time-varying.
     */
    boolean getIsTimeVarying();

    /**
     * Updates the references this evaluator holds to other evaluators, using the given copy context.
     * @param context The context that maps original evaluators to their copies.
     */
    void updateEvaluatorReferences(CopyContext context);

    /**
     * Releases the resources held by this evaluator.
     */
    @Override
    void close();
}
