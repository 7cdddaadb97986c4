package agi.foundation.infrastructure;

import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The extensions of an {@link ExtensibleObject}.
 */
public final class ExtensionCollection implements Iterable<ObjectExtension>
{
    private final ExtensibleObject m_owner;
    private final ArrayList<ObjectExtension> m_extensions = new ArrayList<ObjectExtension>();

    ExtensionCollection(ExtensibleObject owner)
    {
        m_owner = owner;
    }

    /**
     * Adds an extension and makes the collection's object its owner.
     * @param extension The extension.
     */
    public void add(ObjectExtension extension)
    {
        if (extension == null)
        {
            throw new ArgumentNullException("extension");
        }
        extension.setOwner(m_owner);
        m_extensions.add(extension);
    }

    /**
     * Gets the first extension of the given type.
     * @param type The type of extension.
     * @return The extension, or null if there is none of that type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getByType(TypeLiteral<T> type)
    {
        if (type == null)
        {
            throw new ArgumentNullException("type");
        }
        return (T) find(type.getRawType());
    }

    ObjectExtension find(Class<?> type)
    {
        for (ObjectExtension extension : m_extensions)
        {
            if (type.isInstance(extension))
            {
                return extension;
            }
        }
        return null;
    }

    @Override
    public Iterator<ObjectExtension> iterator()
    {
        return m_extensions.iterator();
    }
}
