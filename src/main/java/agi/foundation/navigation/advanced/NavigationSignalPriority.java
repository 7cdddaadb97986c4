package agi.foundation.navigation.advanced;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Specifies the priority of a navigation signal.
 */
public enum NavigationSignalPriority implements Enumeration
{
    /**
     * Signal priority is designated as the PRIMARY signal for the satellite.
     */
    PRIMARY(0),

    /**
     * Signal priority is designated as a SECONDARY signal for the satellite
     */
    SECONDARY(1);

    /**
     * This value is what getFromValue maps back from, so each constant's value must stay in step
     * with the switch there.
     */
    private final int m_value;

    NavigationSignalPriority(int value)
    {
        m_value = value;
    }

    /**
     * Gets the internally used value that corresponds to the enumeration constant.
     *
     * @return the internally used value that corresponds to the enumeration constant
     */
    public int getValue()
    {
        return m_value;
    }

    /**
     * Gets the enumeration constant that corresponds to the internally used value.
     *
     * @param value The internally used value that corresponds to the enumeration constant.
     * @return The enumeration constant that corresponds to the internally used value.
     */
    @SuppressWarnings({"AutoBoxing"})
    @Nonnull
    public static NavigationSignalPriority getFromValue(int value)
    {
        // Only 0 and 1 map to constants. Any other value, such as 2 or -1, throws
        // IllegalArgumentException.
        switch (value)
        {
            case 0:
                return PRIMARY;
            case 1:
                return SECONDARY;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Returns the default {@link NavigationSignalPriority}
     *
     * @return the default {@link NavigationSignalPriority}
     */
    @Nonnull
    public static NavigationSignalPriority getDefault()
    {
        // This is also the initial priority field value in NavigationSignal.
        return PRIMARY;
    }
}
