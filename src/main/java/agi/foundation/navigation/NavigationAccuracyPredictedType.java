package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Selects one component of the predicted accuracy. The first six members are signal-in-space
 * components and the last six the matching totals in the same order, so each total's value is its
 * signal-in-space member's value plus 6.
 */
public enum NavigationAccuracyPredictedType implements Enumeration
{
    /** The projection onto the signal-in-space x-axis. */
    XSIGNAL_IN_SPACE(0),

    /** The projection onto the signal-in-space y-axis. */
    YSIGNAL_IN_SPACE(1),

    /** The projection onto the signal-in-space z-axis. */
    ZSIGNAL_IN_SPACE(2),

    /** Both transverse components for the signal-in-space axes. */
    XYSIGNAL_IN_SPACE(3),

    /** Position (three-axis or horizontal). */
    POSITION_SIGNAL_IN_SPACE(4),

    /** Time. */
    TIME_SIGNAL_IN_SPACE(5),

    /** The total along the X-axis. */
    XTOTAL(6),

    /** The total along the Y-axis. */
    YTOTAL(7),

    /** The total along the Z-axis. */
    ZTOTAL(8),

    /** The total along the transverse axes. */
    XYTOTAL(9),

    /** The total position. */
    POSITION_TOTAL(10),

    /** The total along the time axis. */
    TIME_TOTAL(11);

    private final int value;

    private NavigationAccuracyPredictedType(int value)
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
     @return The static enum value of type NavigationAccuracyPredictedType corresponding to the integer value.
    */
    @Nonnull
    public static NavigationAccuracyPredictedType getFromValue(int index)
    {
        // Inverse of getValue; any index outside 0 to 11 throws IllegalArgumentException.
        switch (index)
        {
        case 0: return NavigationAccuracyPredictedType.XSIGNAL_IN_SPACE;
        case 1: return NavigationAccuracyPredictedType.YSIGNAL_IN_SPACE;
        case 2: return NavigationAccuracyPredictedType.ZSIGNAL_IN_SPACE;
        case 3: return NavigationAccuracyPredictedType.XYSIGNAL_IN_SPACE;
        case 4: return NavigationAccuracyPredictedType.POSITION_SIGNAL_IN_SPACE;
        case 5: return NavigationAccuracyPredictedType.TIME_SIGNAL_IN_SPACE;
        case 6: return NavigationAccuracyPredictedType.XTOTAL;
        case 7: return NavigationAccuracyPredictedType.YTOTAL;
        case 8: return NavigationAccuracyPredictedType.ZTOTAL;
        case 9: return NavigationAccuracyPredictedType.XYTOTAL;
        case 10: return NavigationAccuracyPredictedType.POSITION_TOTAL;
        case 11: return NavigationAccuracyPredictedType.TIME_TOTAL;
        default:
            throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     Returns the default enum value.
     @return The default enum value of type NavigationAccuracyPredictedType.
    */
    @Nonnull
    public static NavigationAccuracyPredictedType getDefault()
    {
        // The default is the member whose value is 0.
        return NavigationAccuracyPredictedType.XSIGNAL_IN_SPACE;
    }
}
