package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.compatibility.annotations.Internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Represents the data retrieved from the positional data of an SP3d file.
 * @param <T> Type of data.
 */
public class SP3dEphemerisData <T>
{
    @Deprecated
    @Internal
    public SP3dEphemerisData(@Nonnull Map<SatelliteIdentifier, ArrayList<T>> data)
    {
       // The map is kept by reference. Later changes to it, or to its lists, show through both
       // accessors.
       m_data = data;
    }

    /**
     * Returns a read-only collection of parsed data for a satellite with the given identifier.
     * @param identifier The satellite identifier.
     * @return An unmodifiable list of parsed data for the specified satellite.
     */
    @Nonnull
    public final List<T> getDataForSatellite(@Nonnull SatelliteIdentifier identifier)
    {
        // A one-element array serves as the out-parameter that tryGetValue fills.
        @SuppressWarnings("unchecked")
        ArrayList<T>[] data = new ArrayList[] { null };

        if (!MapHelper.tryGetValue(m_data, identifier, data))
        {
            // An unknown satellite is an error here; no empty list is returned.
            throw new ArgumentException(Localization.getSatelliteIdentifierNotFound(), "identifier");
        }

        // The wrapper blocks writes by the caller but still reflects later changes to the stored
        // list.
        return Collections.unmodifiableList(data[0]);
    }

    /**
     * Gets the collection of unique satellites.
     * @return The collection of satellites.
     */
    @Nonnull
    public final Collection<SatelliteIdentifier> getSatellites()
    {
        // Returns the map's live key view, so its size and contents follow the map.
        return m_data.keySet();
    }

    /**
     * Dictionary of all available data keyed by satellite identifier.
     */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<T>> m_data;
}
