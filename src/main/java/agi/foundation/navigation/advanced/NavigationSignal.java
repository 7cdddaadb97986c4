package agi.foundation.navigation.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * Specifies a navigation signal.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class NavigationSignal extends DefinitionalObject
{
    // defines the definition
    @Nonnull private NavigationSignalType m_signalType = NavigationSignalType.getDefault();
    // All six fields define the signal, and both sameness and the definition hash cover each of
    // them. The threshold starts at 0.0 and the channel link at null.
    @Nonnull private NavigationSignalTrackingType m_tracking = NavigationSignalTrackingType.getDefault();
    private double m_carrierToNoiseThreshold;
    @Nonnull private NavigationSignalPriority m_priority = NavigationSignalPriority.getDefault();
    private ExtensibleObject m_linkService;
    private int m_prn;

    /**
     * Creates a new instance of a NavigationSignal
     * @param signalType {@link NavigationSignalType}
     * @param priority {@link NavigationSignalPriority}
     * @param tracking {@link NavigationSignalTrackingType}
     * @param prn {@link #setSatelliteID(int)}
     * @param carrierToNoiseThreshold {@link #setCarrierToNoiseThreshold(double)}
     */
    @SuppressWarnings({"ConstantConditions"})
    public NavigationSignal(@Nonnull NavigationSignalType signalType, @Nonnull NavigationSignalPriority priority, @Nonnull NavigationSignalTrackingType tracking, int prn, double carrierToNoiseThreshold)
    {
        // There is no no-argument constructor, so every new signal names its type, priority,
        // tracking, ID and threshold. The channel link stays null until it is set.
        ComponentLibrary.getNavigation().validateLicense();
        m_signalType = signalType;
        m_priority = priority;
        m_prn = prn;
        m_tracking = tracking;
        m_carrierToNoiseThreshold = carrierToNoiseThreshold;
    }

    /**
     * Creates a new instance of a NavigationSignal
     *
     * @param obj NavigationSignal to be cloned
     * @param copyContext The CopyContext for this object
     */
    @SuppressWarnings("ConstantConditions")
    private NavigationSignal(@Nonnull NavigationSignal obj, @Nonnull CopyContext copyContext)
    {
        super(obj, copyContext);
        m_carrierToNoiseThreshold = obj.m_carrierToNoiseThreshold;
        m_tracking = obj.m_tracking;
        // Only the channel link goes through the copy context. The other fields are enum constants
        // or plain numbers, so direct copies suffice.
        m_linkService = copyContext.updateReference(obj.m_linkService);
        m_signalType = obj.m_signalType;
        m_priority = obj.m_priority;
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
        return new NavigationSignal(this, copyContext);
    }

    protected final boolean checkForSameDefinition(DefinitionalObject obj)
    {
        NavigationSignal other = obj instanceof NavigationSignal ? (NavigationSignal)obj : null;
        // Compares all six fields, with the threshold compared as a double value, then applies the
        // exact-class test.
        return (other != null && areSameDefinition(m_priority, other.m_priority) && areSameDefinition(m_linkService, other.m_linkService) && areSameDefinition(m_tracking, other.m_tracking) && areSameDefinition(m_carrierToNoiseThreshold, other.m_carrierToNoiseThreshold) && areSameDefinition(m_signalType, other.m_signalType) && areSameDefinition(m_prn, other.m_prn) && checkForSameDefinition(other));
    }

    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(NavigationSignal obj)
    {
        return (obj != null && obj.getClass() == NavigationSignal.class);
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
        // With seven values, the hashes are passed as one array. Keep this list matching the
        // fields compared in sameness so that equal signals hash alike.
        return HashCode.combine(new int[] {1500376046, super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_priority),
                getDefinitionHashCode(m_linkService),
                getDefinitionHashCode(m_tracking),
                getDefinitionHashCode(m_carrierToNoiseThreshold),
                getDefinitionHashCode(m_signalType),
                getDefinitionHashCode(m_prn)});
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        // Only the channel link is reported, and it may be null. The other fields are enums or
        // plain numbers.
        enumerator.enumerate(m_linkService);
    }

    /**
     * Gets or sets the signal acquisition/tracking method used.
     */    
    @Nonnull
    public final NavigationSignalTrackingType getTracking()
    {
        return m_tracking;
    }

    public final void setTracking(@Nonnull NavigationSignalTrackingType value)
    {
        // A frozen signal rejects the change before the field is touched, leaving the old value.
        throwIfFrozen();
        m_tracking = value;
    }

    /**
     * Gets or sets the type of this navigation signal.
     */    
    @Nonnull
    public final NavigationSignalType getSignalType()
    {
        return m_signalType;
    }

    public final void setSignalType(@Nonnull NavigationSignalType value)
    {
        throwIfFrozen();
        m_signalType = value;
    }

    /**
     * Gets or sets the carrier-to-noise threshold required by the receiver to acquire
     * the signal.
     */    
    public final double getCarrierToNoiseThreshold()
    {
        return m_carrierToNoiseThreshold;
    }

    public final void setCarrierToNoiseThreshold(double value)
    {
        // There is no range check, so any double, including a negative value, is stored.
        throwIfFrozen();
        m_carrierToNoiseThreshold = value;
    }

    /**
     * Gets or sets the priority of this navigation signal.
     */    
    @Nonnull
    public final NavigationSignalPriority getPriority()
    {
        return m_priority;
    }

    public final void setPriority(@Nonnull NavigationSignalPriority value)
    {
        throwIfFrozen();
        m_priority = value;
    }

    /**
     * Gets or sets the ExtensibleObject that associates a channel link service with the
     * signal.
     */    
    public final ExtensibleObject getChannelLink()
    {
        return m_linkService;
    }

    public final void setChannelLink(ExtensibleObject value)
    {
        // Null is accepted and clears the channel link.
        throwIfFrozen();
        m_linkService = value;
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
        // The ID is not validated, so any int is stored.
        throwIfFrozen();
        m_prn = value;
    }
}
