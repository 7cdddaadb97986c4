/*
 * Exposes a GPS pseudo-random number, implemented here by GpsSatelliteExtension.
 */
package agi.foundation.navigation;

public interface IGpsPrnService {
    int getPseudoRandomNumber();
}
