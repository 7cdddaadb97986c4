package agi.foundation.navigation.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObjectCollection;
import agi.foundation.infrastructure.HashCode;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Collection of Communication Access Queries
 */
@SuppressWarnings({"UnusedDeclaration"})
public class CommunicationAccessQueryCollection extends DefinitionalObjectCollection<NavigationReceiverAccessQuery>
{
    // Overload the base collection calls with a general collection. Anything not of this type
    // compares as a different definition, and a match is decided by the typed overload below.
    protected final boolean checkForSameDefinition(DefinitionalObjectCollection<NavigationReceiverAccessQuery> obj)
    {
        CommunicationAccessQueryCollection c = obj instanceof CommunicationAccessQueryCollection ? (CommunicationAccessQueryCollection)obj : null;
        return (c != null && checkForSameDefinition(c));
    }

    /**
     * Creates a new instance of a CommunicationAccessQueryCollection
     */
    @SuppressWarnings({"ConstantConditions"})
    public CommunicationAccessQueryCollection()
    {
        // Every constructor runs this license check, including the one taking queries, which
        // chains here first.
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Creates a new instance of a CommunicationAccessQueryCollection
     *
     * @param queries NavigationReceiverAccessQueries Initializes the collection
     */
    public CommunicationAccessQueryCollection(@Nonnull Iterable<? extends NavigationReceiverAccessQuery> queries)
    {
        // Chaining first means the license check runs before the null test, so an unlicensed call
        // fails on the license even when queries is null.
        this();
        if (queries == null)
        {
            throw new ArgumentNullException("queries");
        }
        // Queries are added in the order the iterable yields them, and that order decides which
        // one findFirst returns.
        addRange(queries);
    }

    ///#cwiki Create a new instance of this CommunicationAccessQueryCollection .
    ///#nosnippet Creates a new instance of this CommunicationAccessQueryCollection
    ///#cwiki A cloned object
    ///#nosnippet Clone of this object.
    protected CommunicationAccessQueryCollection(@Nonnull CommunicationAccessQueryCollection obj, @Nonnull CopyContext copyContext)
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
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new CommunicationAccessQueryCollection(this, copyContext);
    }

    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(CommunicationAccessQueryCollection obj)
    {
        // The exact class test means a subclass never matches this type unless it overrides this
        // method.
        return (obj != null && obj.getClass() == CommunicationAccessQueryCollection.class);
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
        // The constant is fixed for this type and is mixed with the base hash, so changing it
        // changes every definition hash of this collection.
        return HashCode.combine(1405521013, super.computeCurrentDefinitionHashCode());
    }

    /**
     * Gets any NavigationReceiverAccessQueries that apply to a satellite whose ID matches ID parameter
     * 
     * @param satelliteId The Satellite ID of the satellite providing the navigation signal. This parameter value will be compared to values in the navigation access queries to find matching queries.
     * @return Any NavigationReceiverAccessQueries that apply to a satellite whose ID matches ID parameter
     */
    @Nonnull
    public final ArrayList<NavigationReceiverAccessQuery> findAll(final int satelliteId)
    {
        // Returns a new list, empty when no query has the ID. Several queries may share one ID,
        // and all of them are kept in collection order.
        return IterableHelper.toList(IterableHelper.where(this, new Func2<NavigationReceiverAccessQuery, Boolean>()
        {
            public Boolean invoke(NavigationReceiverAccessQuery query)
            {
                return query.getSatelliteID() == satelliteId;
            }
        }));
    }

    /**
     * Gets the first NavigationReceiverAccessQuery for a specified ID.
     * 
     * @param satelliteId The Satellite ID of the satellite providing the navigation signal. This parameter value will be compared to values in the navigation access queries to find matching queries.
     * @return The first matching query, or null if there is none.
     */
    @Nullable
    public final NavigationReceiverAccessQuery findFirst(final int satelliteId)
    {
        // Returns the first match in collection order, or null when none matches, which includes
        // an empty collection.
        return IterableHelper.firstOrDefault(this, new Func2<NavigationReceiverAccessQuery, Boolean>()
        {
            public Boolean invoke(NavigationReceiverAccessQuery query)
            {
                return query.getSatelliteID() == satelliteId;
            }
        }
        );
    }

    /**
     * Checks to see whether any NavigationReceiverAccessQueries in collection apply to a satellite whose ID matches ID parameter
     * 
     * @param satelliteId The Satellite ID of the satellite providing the navigation signal. This parameter value will be compared to values in the navigation access queries to find matching queries.
     * @return Whether any NavigationReceiverAccessQueries in collection apply to a satellite whose ID matches ID parameter
     */
    public final boolean contains(final int satelliteId)
    {
        // False on an empty collection or when no query carries the ID.
        return IterableHelper.any(this, new Func2<NavigationReceiverAccessQuery, Boolean>()
        {
            public Boolean invoke(NavigationReceiverAccessQuery query)
            {
                return query.getSatelliteID() == satelliteId;
            }
        });
    }
}
