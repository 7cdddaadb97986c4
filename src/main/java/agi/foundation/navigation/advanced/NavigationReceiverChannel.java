package agi.foundation.navigation.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Specifies a Navigation receiver channel.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class NavigationReceiverChannel extends DefinitionalObject
{
	// defines the definition
    @Nonnull private NavigationSignalCollection m_navigationSignals;
    // Together with the signal collection, the ID defines the channel for sameness and hashing.
    private int m_prn;

    protected final boolean checkForSameDefinition(DefinitionalObject obj)
    {
        NavigationReceiverChannel other = obj instanceof NavigationReceiverChannel ? (NavigationReceiverChannel)obj : null;
        // Requires an ID match and a same-definition signal collection, then the exact-class test.
        return (other != null && areSameDefinition(m_prn, other.m_prn) && areSameDefinition(m_navigationSignals, other.m_navigationSignals) && checkForSameDefinition(other));
    }

    /**
     * Creates a new instance of a NavigationReceiverChannel
     */
    @SuppressWarnings({"ConstantConditions"})
    public NavigationReceiverChannel()
    {
        ComponentLibrary.getNavigation().validateLicense();
        // The signal collection is created here so it is never null. The ID constructor chains
        // here to get it.
        m_navigationSignals = new NavigationSignalCollection();
    }

    /**
     * Creates a new instance of a NavigationReceiverChannel
     *
     * @param prn satellite ID
     */
    public NavigationReceiverChannel(int prn)
    {
        this();
        // Set after this() so the license check and the collection setup run first.
        m_prn = prn;
    }

    ///#cwiki Create a new instance of this NavigationReceiverChannel .
    ///#nosnippet Creates a new instance of this NavigationReceiverChannel
    ///#cwiki A cloned object
    ///#nosnippet Clone of this object.
    @SuppressWarnings({"ConstantConditions"})
    private NavigationReceiverChannel(@Nonnull NavigationReceiverChannel obj, @Nonnull CopyContext copyContext)
    {
        super(obj, copyContext);
        // The collection goes through the copy context rather than being copied directly, so the
        // clone's signals follow the context's mapping.
        m_navigationSignals = copyContext.updateReference(obj.m_navigationSignals);
        m_prn = obj.m_prn;
    }

    /**
     * Returns an object that is a copy of this object.
     *
     * @param copyContext The CopyContext for this object
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new NavigationReceiverChannel(this, copyContext);
    }

    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(NavigationReceiverChannel obj)
    {
        // The exact class test means a subclass never matches unless it overrides this method.
        return (obj != null && obj.getClass() == NavigationReceiverChannel.class);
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
        // Hashes the same two fields that sameness compares, so equal channels hash alike.
        return HashCode.combine(-2048710494, super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_prn),
                getDefinitionHashCode(m_navigationSignals));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        // The signal collection is enumerated as a collection, while the ID has nothing to
        // enumerate.
        enumerator.enumerateCollection(m_navigationSignals);
    }

    /**
     * Gets the collection of NavigationSignals to search for or to track on this channel.
     */    
    @Nonnull
    public final NavigationSignalCollection getNavigationSignals()
    {
        // Returns the held collection itself, so changes made through it change this channel.
        return m_navigationSignals;
    }

    /**
     * Gets or sets the satellite ID over which a navigation signal should be tracked.
     */    
    public final int getSatelliteID()
    {
        return m_prn;
    }

    public final void setSatelliteID(int value)
    {
        throwIfFrozen();
        m_prn = value;
    }

    /**
     * Find and return the first Navigation Signal that matches the given priority
     *
     * @param priority Priority
     * @return first navigation signal
     */
    @Nullable
    public final NavigationSignal findFirst(@Nonnull NavigationSignalPriority priority)
    {
        // Scans in collection order, and == suffices because priorities are enum constants.
        // Returns null when nothing matches or the collection is empty.
        for (NavigationSignal signal : m_navigationSignals)
        {
            if (signal.getPriority() == priority)
                return signal;
        }
        return null;
    }
}
