package agi.foundation.infrastructure;

import java.util.IdentityHashMap;

/**
 * Maps original objects to their copies while an object graph is copied, so that references
 * that pointed at one original point at one copy.
 */
public class CopyContext
{
    private final IdentityHashMap<Object, Object> m_mappings = new IdentityHashMap<Object, Object>();

    /**
     * Records that {@code newInstance} is the copy of {@code existingInstance}.
     * @param existingInstance The original object.
     * @param newInstance The copy.
     */
    public void addObjectMapping(Object existingInstance, Object newInstance)
    {
        m_mappings.put(existingInstance, newInstance);
    }

    /**
     * Gets the reference to use in a copy in place of the given one: its registered copy, or
     * the object itself when no copy is registered.
     * @param reference The reference in the original object; may be null.
     * @return The reference for the copy.
     */
    @SuppressWarnings("unchecked")
    public <T> T updateReference(T reference)
    {
        Object copy = m_mappings.get(reference);
        return copy == null ? reference : (T) copy;
    }
}
