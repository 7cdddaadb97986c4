package agi.foundation.access;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

import javax.annotation.Nonnull;

/**
 * A constraint on access: it adds to a {@link ConstraintQueryBuilder} the constraint functions
 * of time that are greater than or equal to zero where the constraint is satisfied.
 */
public abstract class AccessConstraint extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected AccessConstraint()
    {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessConstraint(@Nonnull AccessConstraint existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_evaluationOrder = existingInstance.m_evaluationOrder;
    }

    /**
     * Gets the order in which this constraint is evaluated relative to others: lower values, usually cheaper
     * constraints, are evaluated first. It is not part of the definition.
     */
    public final int getEvaluationOrder()
    {
        return m_evaluationOrder;
    }

    /**
     * Sets the order in which this constraint is evaluated relative to others.
     *
     * @param value The evaluation order.
     */
    public final void setEvaluationOrder(int value)
    {
        throwIfFrozen();
        m_evaluationOrder = value;
    }

    /**
     * Adds the constraint functions of this constraint to the builder.
     *
     * @param builder The builder, which carries the objects that are constrained.
     * @param group The group in which to create the evaluators.
     */
    public abstract void buildQueryEvaluator(ConstraintQueryBuilder builder, EvaluatorGroup group);

    private int m_evaluationOrder;
}
