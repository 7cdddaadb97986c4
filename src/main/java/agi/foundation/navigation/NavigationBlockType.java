package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 The satellite block type.
*/
public enum NavigationBlockType implements Enumeration
{
    /** GPS Block I. */
    GPS_BLOCK_I(0),

    /** GPS Block II. */
    GPS_BLOCK_II(1),

    /** GPS Block IIA. */
    GPS_BLOCK_IIA(2),

    /** GPS Block IIR. */
    GPS_BLOCK_IIR(3),

    /** GPS Block IIR-M. */
    GPS_BLOCK_IIRM(4),

    /** GPS Block IIF. */
    GPS_BLOCK_IIF(5),

    /** GPS Block III. */
    GPS_BLOCK_III(6);

    /**
     * The stored value equals the declaration position, 0 for GPS_BLOCK_I through 6 for
     * GPS_BLOCK_III.
     */
    private final int value;

    private NavigationBlockType(int value)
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
     @return The static enum value of type NavigationBlockType corresponding to the integer value.
    */
    @Nonnull
    public static NavigationBlockType getFromValue(int index)
    {
        // Inverse of getValue; any index outside 0 to 6 throws IllegalArgumentException.
        switch (index)
        {
        case 0: return NavigationBlockType.GPS_BLOCK_I;
        case 1: return NavigationBlockType.GPS_BLOCK_II;
        case 2: return NavigationBlockType.GPS_BLOCK_IIA;
        case 3: return NavigationBlockType.GPS_BLOCK_IIR;
        case 4: return NavigationBlockType.GPS_BLOCK_IIRM;
        case 5: return NavigationBlockType.GPS_BLOCK_IIF;
        case 6: return NavigationBlockType.GPS_BLOCK_III;
        default:
            throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     Returns the default enum value.
     @return The default enum value of type NavigationBlockType.
    */
    @Nonnull
    public static NavigationBlockType getDefault()
    {
        // The default is the member whose value is 0.
        return NavigationBlockType.GPS_BLOCK_I;
    }
}
