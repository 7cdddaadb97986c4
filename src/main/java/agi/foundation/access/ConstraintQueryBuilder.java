package agi.foundation.access;

import agi.foundation.IServiceProvider;
import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Collects the constraint functions that constraints add in
 * {@link AccessConstraint#buildQueryEvaluator}, and carries the objects they constrain:
 * the constrained object (the end the constraint is applied from) and the other object of the link.
 * The constraint is satisfied where every collected function is greater than or equal to zero.
 */
public class ConstraintQueryBuilder
{
    /**
     * Initializes a new instance.
     *
     * @param constrainedObject The object the constraints are applied from.
     * @param otherObject The other object of the link.
     */
    public ConstraintQueryBuilder(IServiceProvider constrainedObject, IServiceProvider otherObject)
    {
        m_constrainedObject = constrainedObject;
        m_otherObject = otherObject;
    }

    /**
     * Gets the object the constraints are applied from.
     */
    public final IServiceProvider getConstrainedObject()
    {
        return m_constrainedObject;
    }

    /**
     * Gets the other object of the link.
     */
    public final IServiceProvider getOtherObject()
    {
        return m_otherObject;
    }

    /**
     * Adds a constraint function.
     *
     * @param function The constraint function.
     */
    public final void addConstraintFunction(@Nonnull AccessConstraintEvaluator function)
    {
        if (function == null)
        {
            throw new ArgumentNullException("function");
        }
        m_constraintFunctions.add(function);
    }

    /**
     * Gets the constraint functions added so far.
     */
    @Nonnull
    public final List<AccessConstraintEvaluator> getConstraintFunctions()
    {
        return m_constraintFunctions;
    }

    private final IServiceProvider m_constrainedObject;
    private final IServiceProvider m_otherObject;
    private final List<AccessConstraintEvaluator> m_constraintFunctions = new ArrayList<AccessConstraintEvaluator>();
}
