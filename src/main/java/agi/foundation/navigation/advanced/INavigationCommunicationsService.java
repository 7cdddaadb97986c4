package agi.foundation.navigation.advanced;

import agi.foundation.navigation.GpsReceiver;

/// <summary>
/// Interface representing properties and methods for a Navigation Receiver Communication Service.
/// </summary>
@SuppressWarnings({"UnusedDeclaration"})
public interface INavigationCommunicationsService
{
    ///#cwiki Gets the NavigationReceiverChannels for this service for use by a GpsReceiver.
    /// <summary>
    /// Provides Receiver Channels for this service.
    /// </summary>
    NavigationReceiverChannelCollection getReceiverChannels();
    
    /// <summary>
    /// Returns communications access query for navigation receiver and the given satellite.
    /// </summary>
    /// <param name="receiver">the GpsReceiver from which to send or receive data with the given satellite.</param>
    /// <param name="satelliteID">satellite ID</param>
    /// <returns>Communications access query for navigation receiver and the given satellite.</returns>
    NavigationReceiverAccessQuery getNavigationReceiverAccessQuery(GpsReceiver receiver, int satelliteID);
}
