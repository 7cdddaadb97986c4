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
 * Specifies collection of NavigationSignal.
 */
public class NavigationSignalCollection extends DefinitionalObjectCollection<NavigationSignal>
{
    /**
     * Creates a new instance of a NavigationSignalCollection
     */
    @SuppressWarnings({"ConstantConditions"})
    public NavigationSignalCollection()
    {
        // Every construction path runs this license check, including the one taking signals.
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Creates a new instance of a NavigationSignalCollection
     *
     * @param navigationSignals Collection of navigation signals
     */
    public NavigationSignalCollection(@Nonnull Iterable<? extends NavigationSignal> navigationSignals)
    {
        // Chaining first runs the license check before the null test.
        this();
        if (navigationSignals == null)
        {
            throw new ArgumentNullException("signals");
        }
        // Signals are added in iterable order, and that order decides which signal findFirst
        // returns.
        addRange(navigationSignals);
    }

    ///#cwiki Create a new instance of this NavigationSignalCollection .
    ///#nosnippet Creates a new instance of this NavigationSignalCollection
    ///#cwiki A cloned object
    ///#nosnippet Clone of this object.
    protected NavigationSignalCollection(@Nonnull NavigationSignalCollection obj, @Nonnull CopyContext copyContext)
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
        return new NavigationSignalCollection(this, copyContext);
    }

    /// <summary>
    /// Compares this object to another object to determine whether they are the same definition.
    /// </summary>
    /// <param name="obj">Another object to compare with this object.</param>
    /// <returns><see langword="true"/> if the objects are the same definition; otherwise; <see langword="false"/>.</returns>
    /// <remarks>
    /// This method must compare all properties, references, collections, etc. that define the object.
    /// </remarks>
    protected boolean checkForSameDefinition(NavigationSignalCollection obj)
    {
        // The exact class test means a subclass never matches unless it overrides this method.
        return (obj != null && obj.getClass() == NavigationSignalCollection.class);
    }

    /**
     * Anything not of this type compares as a different definition. A match is decided by the
     * typed overload above.
     */
    protected final boolean checkForSameDefinition(DefinitionalObjectCollection<NavigationSignal> obj)
    {
        NavigationSignalCollection c = obj instanceof NavigationSignalCollection ? (NavigationSignalCollection)obj : null;
        return (c != null && checkForSameDefinition(c));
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
        return HashCode.combine(817269510, super.computeCurrentDefinitionHashCode());
    }

    /**
     * Gets if a NavigationSignal exists with a given TrackingType
     *
     * @param tracking {@link NavigationSignalTrackingType}
     * @return whether tracking type exists in collection
     */
    public final boolean containsTrackingType(@Nonnull final NavigationSignalTrackingType tracking)
    {
        // False on an empty collection. The == comparison suffices because tracking types are enum
        // constants.
        return IterableHelper.any(this, new Func2<NavigationSignal, Boolean>()
        {
            public Boolean invoke(NavigationSignal signal)
            {
                return signal.getTracking() == tracking;
            }
        }
        );
    }

    /**
     * Gets a collection of NavigationSignals that have a TrackingType the same as given tracking
     *
     * @param tracking {@link NavigationSignalTrackingType}
     * @return Collection of NavigationSignals with the given tracking type
     */
    @Nonnull
    public final ArrayList<NavigationSignal> findTrackingType(@Nonnull final NavigationSignalTrackingType tracking)
    {
        // Returns a new list in collection order, empty when no signal has this tracking type.
        return IterableHelper.toList(IterableHelper.where(this, new Func2<NavigationSignal, Boolean>()
        {
            public Boolean invoke(NavigationSignal signal)
            {
                return signal.getTracking() == tracking;
            }
        }));
    }

    /**
     * Gets whether a NavigationSignalType is contained in the collection
     *
     * @param signalType {@link NavigationSignalType}
     * @return true if signal type is contained in collection
     */
    public final boolean containsSignalType(@Nonnull final NavigationSignalType signalType)
    {
        // True if any signal has the type, whatever its priority, tracking or ID.
        return IterableHelper.any(this, new Func2<NavigationSignal, Boolean>()
        {
            public Boolean invoke(NavigationSignal signal)
            {
                return signal.getSignalType() == signalType;
            }
        }
        );
    }

    /**
     * Gets whether a NavigationSignalPriority is contained in the collection
     *
     * @param priority {@link NavigationSignalPriority}
     * @return true if priority is contained in collection
     */
    public final boolean containsPriority(@Nonnull final NavigationSignalPriority priority)
    {
        // True if any signal has the priority, whatever its type or ID.
        return IterableHelper.any(this, new Func2<NavigationSignal, Boolean>()
        {
            public Boolean invoke(NavigationSignal signal)
            {
                return signal.getPriority() == priority;
            }
        }
        );
    }

    /**
     * Gets the first instance that matches the given priority
     *
     * @param priority {@link NavigationSignalPriority}
     * @return NavigationSignal with priority
     */
    @Nullable
    public final NavigationSignal findFirst(@Nonnull final NavigationSignalPriority priority)
    {
        // Returns the first match in collection order, or null when none matches, which includes
        // an empty collection.
        return IterableHelper.firstOrDefault(this, new Func2<NavigationSignal, Boolean>()
        {
            public Boolean invoke(NavigationSignal signal)
            {
                return signal.getPriority() == priority;
            }
        }
        );
    }
}
