package agi.foundation.platforms;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObjectCollection;

/**
 * An ordered collection of platforms: iteration order is index order.
 */
public class PlatformCollection extends DefinitionalObjectCollection<Platform>
{
    /**
     * Initializes an empty collection.
     */
    public PlatformCollection()
    {
    }

    /**
     * Initializes a collection holding the given platforms, in order.
     *
     * @param platforms The platforms.
     */
    public PlatformCollection(Iterable<? extends Platform> platforms)
    {
        if (platforms == null)
        {
            throw new ArgumentNullException("platforms");
        }
        addRange(platforms);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected PlatformCollection(PlatformCollection existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new PlatformCollection(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObjectCollection<Platform> other)
    {
        return other != null && other.getClass() == PlatformCollection.class;
    }
}
