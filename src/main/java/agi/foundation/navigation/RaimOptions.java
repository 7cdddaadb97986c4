package agi.foundation.navigation;

import agi.foundation.time.Duration;

import javax.annotation.Nonnull;

/**
 Defines the RAIM flight-phase thresholds, ARP ceilings, and RAIM outage duration threshold used when counting RAIM outages.

 Each array holds five values, one per constellation size.
 The defaults can be changed by the user without affecting any other default values in the library.
*/
public class RaimOptions
{
    /**
     Gets the thresholds used to compute the protection radii for each constellation size.
    */
    public final double[] getThresholds()
    {
        // The getters return the stored arrays themselves, so writing an element changes the value
        // this instance uses.
        return m_thresholds;
    }

    /**
     Gets the alert thresholds to use when checking RAIM figures of merit for the En Route flight phase.
    */
    public final double[] getEnRouteArpCeilings()
    {
        return m_enRouteArpCeilings;
    }

    /**
     Gets the alert thresholds to use when checking RAIM figures of merit for the Terminal flight phase.
    */
    public final double[] getTerminalArpCeilings()
    {
        return m_terminalArpCeilings;
    }

    /**
     Gets the alert thresholds to use when checking RAIM figures of merit for the Non-Precision Approach flight phase.
    */
    public final double[] getNonPrecisionApproachArpCeilings()
    {
        return m_npaArpCeilings;
    }

    /**
     Gets or sets the minimum duration for which RAIM must be simultaneously unavailable in order to count that RAIM outage.
     The default is 5 minutes.
    */
    @Nonnull
    public final Duration getOutageDurationThreshold()
    {
        return m_outageDurationThreshold;
    }
    public final void setOutageDurationThreshold(@Nonnull Duration value)
    {
       m_outageDurationThreshold = value;
    }

    /**
     * All four arrays hold five values and use the same index for a given constellation size.
     */
    private double[] m_thresholds = {132d, 102d, 90d, 82d, 77d};

    private double[] m_enRouteArpCeilings = {2159d, 2262d, 2262d, 2262d, 2262d};

    private double[] m_terminalArpCeilings = {1077d, 1135d, 1135d, 1135d, 1135d};

    /**
     * At each index the ceilings shrink from En Route to Terminal to Non-Precision Approach, e.g.
     * 2159, 1077 and 328 at index 0.
     */
    private double[] m_npaArpCeilings = {328d, 339d, 352d, 352d, 352d};

    @Nonnull
    private Duration m_outageDurationThreshold = Duration.fromMinutes(5d);
}
