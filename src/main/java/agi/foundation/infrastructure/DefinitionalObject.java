package agi.foundation.infrastructure;

import agi.foundation.ObjectFrozenException;
import agi.foundation.compatibility.ArgumentNullException;

import java.util.Iterator;
import java.util.Objects;

/**
 * An object defined by its properties: two such objects are the same definition when their
 * defining properties are. It can be frozen, after which it refuses changes.
 */
public abstract class DefinitionalObject implements ICloneWithContext
{
    private boolean m_isFrozen;

    /**
     * Initializes a new, unfrozen object.
     */
    protected DefinitionalObject()
    {
    }

    /**
     * Initializes a copy of an object and records it in the context. The copy is not frozen.
     * @param existingInstance The object to copy.
     * @param context The context of the copy.
     */
    protected DefinitionalObject(DefinitionalObject existingInstance, CopyContext context)
    {
        if (existingInstance == null)
        {
            throw new ArgumentNullException("existingInstance");
        }
        if (context == null)
        {
            throw new ArgumentNullException("context");
        }
        context.addObjectMapping(existingInstance, this);
    }

    /**
     * Checks whether another object has the same definition as this one. It is called only
     * with an object other than this one, and must compare every defining property.
     * @param other The other object.
     * @return {@code true} if the definitions are the same.
     */
    protected abstract boolean checkForSameDefinition(DefinitionalObject other);

    /**
     * Computes a hash code from the defining properties; overrides combine it with their own.
     * @return The hash code.
     */
    protected int computeCurrentDefinitionHashCode()
    {
        return getClass().getName().hashCode();
    }

    /**
     * Gets a hash code of the definition: objects of the same definition have the same hash code.
     * @return The hash code.
     */
    public final int getDefinitionHashCode()
    {
        return computeCurrentDefinitionHashCode();
    }

    /**
     * Visits the objects this definition depends on. Overrides call the base and then the enumerator for each dependency.
     * @param enumerator The visitor.
     */
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
    }

    /**
     * Freezes the objects this object owns; called once, when this object is frozen.
     */
    protected void freezeAggregatedObjects()
    {
    }

    /**
     * Freezes this object; later changes throw {@link ObjectFrozenException}.
     */
    public final void freeze()
    {
        if (!m_isFrozen)
        {
            m_isFrozen = true;
            freezeAggregatedObjects();
        }
    }

    /**
     * Throws {@link ObjectFrozenException} if this object is frozen; called by every setter.
     */
    protected final void throwIfFrozen()
    {
        if (m_isFrozen)
        {
            throw new ObjectFrozenException(this);
        }
    }

    /**
     * Gets whether two objects have the same definition: {@link DefinitionalObject}s by
     * definition, other objects by {@code equals}; two nulls do.
     * @param first The first object.
     * @param second The second object.
     * @return {@code true} if they have the same definition.
     */
    public static boolean areSameDefinition(Object first, Object second)
    {
        if (first instanceof DefinitionalObject)
        {
            return first == second
                || second instanceof DefinitionalObject && ((DefinitionalObject) first).checkForSameDefinition((DefinitionalObject) second);
        }
        return Objects.equals(first, second);
    }

    /**
     * Gets the definition hash code of a {@link DefinitionalObject}, the {@code hashCode} of
     * another object, or 0 for null.
     * @param value The object.
     * @return The hash code.
     */
    public static int getDefinitionHashCode(Object value)
    {
        if (value instanceof DefinitionalObject)
        {
            return ((DefinitionalObject) value).getDefinitionHashCode();
        }
        return value == null ? 0 : value.hashCode();
    }

    /**
     * Gets whether two collections have the same number of items and each pair of items has the
     * same definition, in order; two nulls do.
     * @param first The first collection.
     * @param second The second collection.
     * @return {@code true} if the items have the same definitions.
     */
    public static boolean collectionItemsAreSameDefinition(Iterable<?> first, Iterable<?> second)
    {
        if (first == second)
        {
            return true;
        }
        if (first == null || second == null)
        {
            return false;
        }
        Iterator<?> firstItems = first.iterator();
        Iterator<?> secondItems = second.iterator();
        while (firstItems.hasNext() && secondItems.hasNext())
        {
            if (!areSameDefinition(firstItems.next(), secondItems.next()))
            {
                return false;
            }
        }
        return !firstItems.hasNext() && !secondItems.hasNext();
    }

    /**
     * Gets a hash code of the definitions of a collection's items, in order, or 0 for null.
     * @param collection The collection.
     * @return The hash code.
     */
    public static int getCollectionHashCode(Iterable<?> collection)
    {
        if (collection == null)
        {
            return 0;
        }
        int result = 17;
        for (Object item : collection)
        {
            result = result * 31 + getDefinitionHashCode(item);
        }
        return result;
    }
}
