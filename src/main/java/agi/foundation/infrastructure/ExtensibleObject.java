package agi.foundation.infrastructure;

import agi.foundation.IServiceProvider;
import agi.foundation.compatibility.ArgumentNullException;

/**
 * An object that can be given extensions, which add data and services to it. The extensions
 * are not part of its definition (an extension may refer back to its owner).
 */
public abstract class ExtensibleObject extends DefinitionalObject implements IServiceProvider
{
    private final ExtensionCollection m_extensions = new ExtensionCollection(this);

    /**
     * Initializes an object with no extensions.
     */
    protected ExtensibleObject()
    {
    }

    /**
     * Initializes a copy of an object; each extension is cloned in the context and added to the copy.
     * @param existingInstance The object to copy.
     * @param context The context of the copy.
     */
    protected ExtensibleObject(ExtensibleObject existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        for (ObjectExtension extension : existingInstance.m_extensions)
        {
            m_extensions.add((ObjectExtension) extension.clone(context));
        }
    }

    /**
     * Gets the extensions of this object.
     * @return The extensions.
     */
    public final ExtensionCollection getExtensions()
    {
        return m_extensions;
    }

    /**
     * Gets a service: this object if it is of the given type, otherwise its first extension of that type.
     * @param serviceType The type of service.
     * @return The service, or null if there is none.
     */
    public Object getService(Class<?> serviceType)
    {
        if (serviceType == null)
        {
            throw new ArgumentNullException("serviceType");
        }
        return serviceType.isInstance(this) ? this : m_extensions.find(serviceType);
    }
}
