/*
 * Checks the lookup helpers of the signal, receiver-channel and access-query collections: first
 * match by priority, filtering by tracking type, membership by signal type, satellite ID or query
 * key, and null or false when nothing matches. One channel for satellite 9 holds two signals that
 * differ in every searched property, so each lookup has exactly one right answer.
 */
package agi.foundation.navigation.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.TestLicense;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NavigationReceiverChannelTest {
    @BeforeAll
    static void license() {
        TestLicense.license();
    }

    @Test
    void findAndContainsByPrnPrioritySignalAndTracking() {
        NavigationSignal l1 = new NavigationSignal(NavigationSignalType.GPSL1CA, NavigationSignalPriority.PRIMARY,
                NavigationSignalTrackingType.MAINTAINING, 9, 35.0);
        NavigationSignal l2 = new NavigationSignal(NavigationSignalType.GPSL2C, NavigationSignalPriority.SECONDARY,
                NavigationSignalTrackingType.STARTING, 9, 30.0);
        NavigationReceiverChannel channel = new NavigationReceiverChannel(9);
        // The signals are added through the collection the getter returns, and the next assertions
        // expect the channel's own findFirst to see them.
        channel.getNavigationSignals().addRange(Arrays.asList(l1, l2));
        NavigationSignalCollection signals = channel.getNavigationSignals();
        assertSame(l2, channel.findFirst(NavigationSignalPriority.SECONDARY));
        assertSame(l1, signals.findFirst(NavigationSignalPriority.PRIMARY));
        // Compared by list equality, so both the contents and the order of the result count.
        assertEquals(Arrays.asList(l2), signals.findTrackingType(NavigationSignalTrackingType.STARTING));
        assertTrue(signals.containsTrackingType(NavigationSignalTrackingType.MAINTAINING));
        assertTrue(signals.containsSignalType(NavigationSignalType.GPSL2C));
        assertFalse(signals.containsSignalType(NavigationSignalType.GPSL5IQ));
        // Holds only the primary signal, so both SECONDARY lookups below take the no-match path:
        // containsPriority gives false and findFirst gives null instead of throwing.
        NavigationSignalCollection primaryOnly = new NavigationSignalCollection(Arrays.asList(l1));
        assertFalse(primaryOnly.containsPriority(NavigationSignalPriority.SECONDARY));
        assertNull(primaryOnly.findFirst(NavigationSignalPriority.SECONDARY));

        // Channels for satellites 9 and 17; findFirst and containsSatelliteID look up by satellite
        // ID, and 3 matches neither.
        NavigationReceiverChannelCollection channels = new NavigationReceiverChannelCollection(Arrays.asList(channel, new NavigationReceiverChannel(17)));
        assertSame(channel, channels.findFirst(9));
        assertTrue(channels.containsSatelliteID(17));
        assertNull(channels.findFirst(3));

        // Two distinct queries with the same ID 9, separated by a query for 17, so findAll must
        // return both in insertion order and findFirst (checked by identity) must return the
        // earlier one.
        NavigationReceiverAccessQuery first9 = new NavigationReceiverAccessQuery(9, null);
        NavigationReceiverAccessQuery second9 = new NavigationReceiverAccessQuery(9, null);
        CommunicationAccessQueryCollection queries = new CommunicationAccessQueryCollection(
                Arrays.asList(first9, new NavigationReceiverAccessQuery(17, null), second9));
        assertEquals(Arrays.asList(first9, second9), queries.findAll(9));
        assertSame(first9, queries.findFirst(9));
        assertTrue(queries.contains(17));
        assertFalse(queries.contains(3));
    }
}
