package agi.foundation.navigation.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.access.AccessQuery;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * Specifies a single communication access query for a specified satellite to be consulted during an access computation.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class NavigationReceiverAccessQuery extends DefinitionalObject
{
    // defines the definition
    private int m_prn;
    // The ID and the query together define this object, and both sameness and the definition hash
    // cover both of them.
    private AccessQuery m_query;

    protected final boolean checkForSameDefinition(DefinitionalObject obj)
    {
        NavigationReceiverAccessQuery other = obj instanceof NavigationReceiverAccessQuery ? (NavigationReceiverAccessQuery)obj : null;
        // The ID and the query are compared before the exact-class test, and all three must hold.
        return (other != null && areSameDefinition(m_prn, other.m_prn) && areSameDefinition(m_query, other.m_query) && checkForSameDefinition(other));
    }

    /**
     * Creates a new instance of a NavigationReceiverAccessQuery
     */
    @SuppressWarnings({"ConstantConditions"})
    public NavigationReceiverAccessQuery()
    {
        // Leaves the ID at 0 and the query null until they are set.
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Creates a new instance of a NavigationReceiverAccessQuery
     *
     * @param prn satellite ID
     * @param accessQuery AccessQuery Initializes the object.
     */
    @SuppressWarnings({"ConfusingArgumentToVarargsMethod"})
    public NavigationReceiverAccessQuery(int prn, AccessQuery accessQuery)
    {
        // The license check runs first, then the fields are set. The query is stored as given,
        // including null.
        this();
        m_query = accessQuery;
        m_prn = prn;
    }

    ///#cwiki Create a new instance of this NavigationReceiverAccessQuery .
    ///#nosnippet Creates a new instance of this NavigationReceiverAccessQuery
    ///#cwiki A cloned object
    ///#nosnippet Clone of this object.
    private NavigationReceiverAccessQuery(@Nonnull NavigationReceiverAccessQuery obj, @Nonnull CopyContext copyContext)
    {
        super(obj, copyContext);
        m_prn = obj.m_prn;
        // The ID is a plain int and is copied directly. The query goes through the copy context so
        // the context can map it to its own copy.
        m_query = copyContext.updateReference(obj.m_query);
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
        return new NavigationReceiverAccessQuery(this, copyContext);
    }
    
    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(NavigationReceiverAccessQuery obj)
    {
        return (obj != null && obj.getClass() == NavigationReceiverAccessQuery.class);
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
        // Hashes the same fields that sameness compares, so equal definitions give equal hashes.
        // The leading constant is fixed for this type.
        return HashCode.combine(-1430498224, super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_prn),
                getDefinitionHashCode(m_query));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        // Only the query is reported, because the ID is a plain int with nothing to enumerate.
        enumerator.enumerate(m_query);
    }

    /**
     * Gets or sets the satellite ID over which a navigation message should be received.
     */    
    public final int getSatelliteID()
    {
        return m_prn;
    }

    public final void setSatelliteID(int value)
    {
        // A frozen object rejects the change before the field is touched, so a failed set leaves
        // the old value.
        throwIfFrozen();
        m_prn = value;
    }

    /**
     * Gets or sets the communications access query for the satellite.
     */    
    public final AccessQuery getCommunicationsAccessQuery()
    {
        return m_query;
    }

    public final void setCommunicationsAccessQuery(AccessQuery value)
    {
        throwIfFrozen();
        // Same frozen rule as the ID. Null is accepted.
        m_query = value;
    }
}
