package agi.foundation.infrastructure;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;

/**
 * The definition of a value that varies with time, from which evaluators are made.
 * @param <T> The type of the value.
 */
public abstract class ValueDefinition<T> extends DefinitionalObject
{
    /**
     * Initializes a new definition.
     */
    protected ValueDefinition()
    {
    }

    /**
     * Gets an evaluator of the value.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract Evaluator<T> getEvaluator(EvaluatorGroup group);
}
