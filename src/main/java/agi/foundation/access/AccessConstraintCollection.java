package agi.foundation.access;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObjectCollection;

import javax.annotation.Nonnull;

/**
 * An ordered collection of access constraints.
 */
public class AccessConstraintCollection extends DefinitionalObjectCollection<AccessConstraint>
{
    /**
     * Initializes an empty collection.
     */
    public AccessConstraintCollection()
    {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessConstraintCollection(@Nonnull AccessConstraintCollection existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new AccessConstraintCollection(this, context);
    }

    /**
     * Checks that the other collection is of this very type; the base compares the items.
     *
     * @param other The collection to compare.
     * @return Whether the other collection is an AccessConstraintCollection.
     */
    protected final boolean checkForSameDefinition(DefinitionalObjectCollection<AccessConstraint> other)
    {
        return other != null && other.getClass() == AccessConstraintCollection.class;
    }
}
