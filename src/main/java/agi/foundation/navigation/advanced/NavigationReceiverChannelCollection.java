package agi.foundation.navigation.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObjectCollection;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Collection for Navigation Receiver Channels
 */
public class NavigationReceiverChannelCollection extends DefinitionalObjectCollection<NavigationReceiverChannel>
{
    /**
     * Creates a new instance of a NavigationReceiverChannelCollection
     */
    @SuppressWarnings({"ConstantConditions"})
    public NavigationReceiverChannelCollection()
    {
        // Every construction path runs this license check, including the one taking channels.
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Creates a new instance of a NavigationReceiverChannelCollection
     *
     * @param channels Channels for receiver collection
     */
    public NavigationReceiverChannelCollection(@Nonnull Iterable<? extends NavigationReceiverChannel> channels)
    {
        // Chaining first runs the license check before the null test on channels.
        this();
        if (channels == null)
        {
            throw new ArgumentNullException("channels");
        }
        // Channels are added in iterable order, and that order decides which channel findFirst
        // returns for a shared ID.
        addRange(channels);
    }

    ///#cwiki Create a new instance of this NavigationReceiverChannelCollection .
    ///#nosnippet Creates a new instance of this NavigationReceiverChannelCollection
    ///#cwiki A cloned object
    ///#nosnippet Clone of this object.
    protected NavigationReceiverChannelCollection(@Nonnull NavigationReceiverChannelCollection obj, @Nonnull CopyContext copyContext)
    {
        // This class holds no fields of its own, so the base copy is all there is to do.
        super(obj, copyContext);
    }

    /**
     * Returns an object that is a copy of this object.
     *
     * @param copyContext The CopyContext for this object
     * @return A new object that is a copy of this instance.
     */
    public Object clone(CopyContext copyContext)
    {
        return new NavigationReceiverChannelCollection(this, copyContext);
    }

    /**
     * Anything not of this type compares as a different definition. A match is decided by the
     * typed overload.
     */
    protected final boolean checkForSameDefinition(DefinitionalObjectCollection<NavigationReceiverChannel> obj)
    {
        NavigationReceiverChannelCollection c = obj instanceof NavigationReceiverChannelCollection ? (NavigationReceiverChannelCollection)obj : null;
        return (c != null && checkForSameDefinition(c));
    }

    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(NavigationReceiverChannelCollection obj)
    {
        // The exact class test means a subclass never matches unless it overrides this method.
        return (obj != null && obj.getClass() == NavigationReceiverChannelCollection.class);
    }

    /**
     * Calculates the definition hash code for this instance.
     *
     * @return The definition hash code for this instance.
     */
    @SuppressWarnings({"ConstantConditions"})
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // The constant is fixed for this type, so changing it changes every definition hash of
        // this collection.
        return HashCode.combine(639982985, super.computeCurrentDefinitionHashCode());
    }

    /**
     * Finds a channel for the given satellite ID
     *
     * @param satelliteId Satellite ID
     * @return Channel matching given satellite ID
     */
    @Nullable
    public final NavigationReceiverChannel findFirst(final int satelliteId)
    {
        // Several channels may share an ID, but only the first in collection order is returned.
        // Returns null when none matches.
        return IterableHelper.firstOrDefault(this, new Func2<NavigationReceiverChannel, Boolean>()
        {
            public Boolean invoke(NavigationReceiverChannel channel)
            {
                return channel.getSatelliteID() == satelliteId;
            }
        }
        );
    }

    /**
     * Returns whether a satellite ID is contained in the collection of channels
     *
     * @param satelliteId Satellite ID
     * @return true if satellite ID is contained in collection as channel
     */
    public final boolean containsSatelliteID(final int satelliteId)
    {
        // False on an empty collection or when no channel has the ID.
        return IterableHelper.any(this, new Func2<NavigationReceiverChannel, Boolean>()
        {
            public Boolean invoke(NavigationReceiverChannel channel)
            {
                return channel.getSatelliteID() == satelliteId;
            }
        }
        );
    }
}
