package agi.foundation.infrastructure;

/**
 * An object added to an {@link ExtensibleObject} to give it more data or services. The owner is
 * not part of the extension's definition.
 */
public abstract class ObjectExtension extends DefinitionalObject
{
    private ExtensibleObject m_owner;

    /**
     * Initializes a new extension with no owner.
     */
    protected ObjectExtension()
    {
    }

    /**
     * Initializes a copy of an extension; the copy gets its owner when it is added to one.
     * @param existingInstance The extension to copy.
     * @param context The context of the copy.
     */
    protected ObjectExtension(ObjectExtension existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Checks that the other object is an extension, then calls {@link #checkForSameDefinition(ObjectExtension)}.
     * @param other The other object.
     * @return {@code true} if the definitions are the same.
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof ObjectExtension && checkForSameDefinition((ObjectExtension) other);
    }

    /**
     * Checks whether another extension has the same definition as this one.
     * @param other The other extension.
     * @return {@code true} if the definitions are the same.
     */
    protected abstract boolean checkForSameDefinition(ObjectExtension other);

    /**
     * Gets the object this extension has been added to.
     * @return The owner, or null before the extension is added.
     */
    public final ExtensibleObject getOwner()
    {
        return m_owner;
    }

    final void setOwner(ExtensibleObject owner)
    {
        m_owner = owner;
    }
}
