package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * An enumeration encapsulating the different solution types in which a receiver can be held.
 */
public enum GpsReceiverSolutionType implements agi.foundation.compatibility.Enumeration {
    /**
     * Indicates that the receiver solution should be based on the best *N* satellites to compute its
     * position/velocity/time state.
     */
    BEST_N(0),
    /**
     * Indicates that the receiver solution should be based on all "good" satellites within the receiver's field of view.
     */
    ALL_IN_VIEW(1);

    private final int value;

    /**
     * The integer values are what getFromValue maps back from, so a new constant needs a matching
     * case there.
     */
    GpsReceiverSolutionType(int value) {
        this.value = value;
    }

    /**
     * Gets the integer value of the enumeration value.
     *
     * @return The integer value of the enumeration value.
     */
    public int getValue() {
        return value;
    }

    @Nonnull
    public static GpsReceiverSolutionType getFromValue(int intValue) {
        // Only 0 and 1 are accepted; any other value throws rather than falling back to the
        // default.
        switch (intValue) {
            case 0:
                return BEST_N;
            case 1:
                return ALL_IN_VIEW;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    @Nonnull
    public static GpsReceiverSolutionType getDefault()
    {
        // BEST_N, value 0, is the default solution type.
        return BEST_N;
    }
}
