package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 Enumerates the possible flight phases.
*/
public enum RaimFlightPhase implements Enumeration
{
    /** En route phase. */
    EN_ROUTE(0),

    /** Terminal phase. */
    TERMINAL(1),

    /** Non-precision approach phase. */
    NON_PRECISION_APPROACH(2);

    /**
     * Values follow declaration order, 0 to 2.
     */
    private final int value;

    private RaimFlightPhase(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     Returns the static enum value from an integer value.
     @param index The static enum value to return.
     @return The static enum value of type RaimFlightPhase corresponding to the integer value.
    */
    @Nonnull
    public static RaimFlightPhase getFromValue(int index)
    {
        // Inverse of getValue; any other index throws IllegalArgumentException.
        switch (index)
        {
        case 0: return RaimFlightPhase.EN_ROUTE;
        case 1: return RaimFlightPhase.TERMINAL;
        case 2: return RaimFlightPhase.NON_PRECISION_APPROACH;
        default:
            throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     Returns the default enum value.
     @return The default enum value of type RaimFlightPhase.
    */
    @Nonnull
    public static RaimFlightPhase getDefault()
    {
        // EN_ROUTE, value 0, is the default.
        return RaimFlightPhase.EN_ROUTE;
    }
}
