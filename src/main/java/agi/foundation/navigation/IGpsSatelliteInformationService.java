package agi.foundation.navigation;

import agi.foundation.navigation.datareaders.GpsSatelliteInformation;

/**
 * Defines an interface that can be used to retrieve satellite information from a GPS data file,
 * associated with a given Platform.
 */
public interface IGpsSatelliteInformationService {
    /**
     * Gets a GpsSatelliteInformation object that describes the GPS satellite with which the extension implementing
     * IGpsSatelliteInformationService is associated.
     */
    GpsSatelliteInformation getInformation();
}
