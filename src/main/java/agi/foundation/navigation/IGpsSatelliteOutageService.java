/*
 * Exposes a satellite's outage intervals, each carrying SatelliteOutageDetails, as
 * GpsSatelliteExtension provides.
 */
package agi.foundation.navigation;

import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.time.TimeIntervalCollection1;

public interface IGpsSatelliteOutageService {
    TimeIntervalCollection1<SatelliteOutageDetails> getOutageIntervals();
}
