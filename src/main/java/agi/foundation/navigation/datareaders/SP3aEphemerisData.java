/*
 * Gives read-only access to per-satellite sample lists keyed by an integer identifier;
 * SP3aEphemeris uses it for positions, velocities, clock and clock rate. It keeps the map it was
 * given, not a copy, so it shows the same lists the reader filled.
 */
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

public class SP3aEphemerisData<T>
{
    @Deprecated
    @Internal
    public SP3aEphemerisData(@Nonnull Map<Integer, ArrayList<T>> data)
    {
        m_data = data;
    }

    /**
     * Returns an unmodifiable view of that satellite's list, or throws ArgumentException naming
     * "identifier" when the key is absent.
     */
    @Nonnull
    public final List<T> getDataForSatellite(int identifier)
    {
        ArrayList<T> data = null;
        ArrayList[] outValue = new ArrayList[1];
        boolean found = MapHelper.tryGetValue(m_data, identifier, outValue);
        data = outValue[0];
        if (!found)
        {
            throw new ArgumentException(Localization.getSatelliteIdentifierNotFound(), "identifier");
        }

        return (Collections.unmodifiableList(data));
    }

    @Nonnull
    private Map<Integer, ArrayList<T>> m_data;

    public final Collection<Integer> getSatellites()
    {
        return m_data.keySet();
    }
}
