package agi.foundation.access;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * A constraint that bounds a scalar quantity from below, from above, or both. Each enabled bound
 * gives one constraint function: the quantity minus the minimum, or the maximum minus the quantity.
 */
public abstract class MinimumMaximumAccessConstraint extends AccessConstraint
{
    /**
     * Initializes a new instance with neither bound enabled.
     */
    protected MinimumMaximumAccessConstraint()
    {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected MinimumMaximumAccessConstraint(@Nonnull MinimumMaximumAccessConstraint existingInstance, @Nonnull CopyContext context)
    {
        // The enabled flags are copied separately from the values, because a value of 0 with its
        // bound disabled differs from an enabled bound of 0.
        super(existingInstance, context);
        m_minimumValue = existingInstance.m_minimumValue;
        m_maximumValue = existingInstance.m_maximumValue;
        m_isMinimumEnabled = existingInstance.m_isMinimumEnabled;
        m_isMaximumEnabled = existingInstance.m_isMaximumEnabled;
    }

    /**
     * Compares the bounds, then calls {@link #checkForSameDefinition(MinimumMaximumAccessConstraint)}.
     *
     * @param other The object to compare.
     * @return Whether the other object is the same definition.
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        MinimumMaximumAccessConstraint o = other instanceof MinimumMaximumAccessConstraint ? (MinimumMaximumAccessConstraint) other : null;
        // The bounds are compared first. The final call resolves to the abstract overload because
        // o has the static type MinimumMaximumAccessConstraint, so this does not recurse.
        return o != null
                && areSameDefinition(m_minimumValue, o.m_minimumValue)
                && areSameDefinition(m_maximumValue, o.m_maximumValue)
                && m_isMinimumEnabled == o.m_isMinimumEnabled
                && m_isMaximumEnabled == o.m_isMaximumEnabled
                && checkForSameDefinition(o);
    }

    /**
     * Checks whether the other constraint, whose bounds are the same, is the same definition.
     *
     * @param other The constraint to compare.
     * @return Whether the other constraint is the same definition.
     */
    protected abstract boolean checkForSameDefinition(MinimumMaximumAccessConstraint other);

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Covers the same fields as checkForSameDefinition, so equal definitions always hash
        // alike.
        return HashCode.combine(1710384271, super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_minimumValue), getDefinitionHashCode(m_maximumValue),
                Boolean.hashCode(m_isMinimumEnabled), Boolean.hashCode(m_isMaximumEnabled));
    }

    /**
     * Gets the minimum value.
     */
    public final double getMinimumValue()
    {
        return m_minimumValue;
    }

    /**
     * Sets the minimum value; this also enables the minimum.
     *
     * @param value The minimum value.
     */
    public final void setMinimumValue(double value)
    {
        // Both the value and the flag change only on an unfrozen object.
        throwIfFrozen();
        m_minimumValue = value;
        m_isMinimumEnabled = true;
    }

    /**
     * Gets the maximum value.
     */
    public final double getMaximumValue()
    {
        return m_maximumValue;
    }

    /**
     * Sets the maximum value; this also enables the maximum.
     *
     * @param value The maximum value.
     */
    public final void setMaximumValue(double value)
    {
        throwIfFrozen();
        m_maximumValue = value;
        m_isMaximumEnabled = true;
    }

    /**
     * Gets the tolerance to which a crossing of the minimum is located.
     */
    public final double getMinimumTolerance()
    {
        // Both bounds share the one tolerance of 1e-6.
        return s_tolerance;
    }

    /**
     * Gets the tolerance to which a crossing of the maximum is located.
     */
    public final double getMaximumTolerance()
    {
        return s_tolerance;
    }

    /**
     * Gets whether the minimum is enabled.
     */
    public final boolean getIsMinimumEnabled()
    {
        return m_isMinimumEnabled;
    }

    /**
     * Gets whether the maximum is enabled.
     */
    public final boolean getIsMaximumEnabled()
    {
        return m_isMaximumEnabled;
    }

    private static final double s_tolerance = 1e-6;

    /**
     * Until set, both values are 0 and both bounds are disabled.
     */
    private double m_minimumValue;
    private double m_maximumValue;
    private boolean m_isMinimumEnabled;
    private boolean m_isMaximumEnabled;

    /**
     * The constraint function of one bound: greater than or equal to zero where the quantity satisfies it.
     */
    protected abstract static class MinMaxThresholdEvaluator extends AccessConstraintEvaluator
    {
        /**
         * Initializes a new instance for one bound of a constraint.
         *
         * @param group The group to which this evaluator belongs.
         * @param constraint The constraint whose bound is used.
         * @param isMinimumThreshold Whether the bound is the minimum; otherwise it is the maximum.
         */
        protected MinMaxThresholdEvaluator(@Nonnull EvaluatorGroup group, @Nonnull MinimumMaximumAccessConstraint constraint, boolean isMinimumThreshold)
        {
            super(group);
            m_isMinimumThreshold = isMinimumThreshold;
            // The threshold is copied once here, so later changes to the constraint's bounds do
            // not reach this evaluator.
            m_threshold = isMinimumThreshold ? constraint.getMinimumValue() : constraint.getMaximumValue();
        }

        /**
         * Initializes a new instance as a copy of another instance.
         *
         * @param existingInstance The instance to copy.
         * @param context The context of the copy.
         */
        protected MinMaxThresholdEvaluator(@Nonnull MinMaxThresholdEvaluator existingInstance, @Nonnull CopyContext context)
        {
            super(existingInstance, context);
            m_isMinimumThreshold = existingInstance.m_isMinimumThreshold;
            m_threshold = existingInstance.m_threshold;
        }

        /**
         * Gets the constraint value for a value of the constrained quantity: the value minus the minimum,
         * or the maximum minus the value.
         *
         * @param value The value of the constrained quantity.
         * @return The constraint value, greater than or equal to zero where the bound is satisfied.
         */
        protected final double getConstraintValueFromFunctionValue(double value)
        {
            // For example, with a threshold of 10 and a value of 12: a minimum gives 12 − 10 = 2
            // (satisfied), and a maximum gives 10 − 12 = −2 (violated).
            return m_isMinimumThreshold ? value - m_threshold : m_threshold - value;
        }

        private final boolean m_isMinimumThreshold;
        private final double m_threshold;
    }
}
