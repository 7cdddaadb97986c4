package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.BaseCollection;

import java.util.List;

/**
 * A collection of satellite outages.
 */
public class SatelliteOutageCollection extends BaseCollection<SatelliteOutage>
{
    /**
     * Constructs a satellite outage collection.
     */
    public SatelliteOutageCollection()
    {
    }

    /**
     * Constructs a satellite outage collection from an existing collection.
     * @param list An existing collection
     */
    public SatelliteOutageCollection(List<SatelliteOutage> list)
    {
        // Starts with the entries of the given list, which BaseCollection handles.
        super(list);
    }
}
