/*
 * Exposes a GpsReceiver; GpsReceiverExtension returns its attached receiver.
 */
package agi.foundation.navigation;

public interface IGpsReceiverService {
    GpsReceiver getGpsReceiver();
}
