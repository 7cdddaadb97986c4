package agi.foundation.navigation.advanced;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Specifies the tracking type of a navigation signal.
 */
public enum NavigationSignalTrackingType implements Enumeration
{
    /**
     * Indicates that signal assignment is used for tracking when starting
     */
    STARTING(0),

    /**
     * Indicates that signal assignment is used for tracking when maintaining
     */
    MAINTAINING(1);

    /**
     * This value is what getFromValue maps back from, so each constant's value must stay in step
     * with the switch there.
     */
    private final int m_value;

    private NavigationSignalTrackingType(int value)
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
    public static NavigationSignalTrackingType getFromValue(int value)
    {
        // Only 0 and 1 map to constants. Any other value, such as 2 or -1, throws
        // IllegalArgumentException.
        switch (value)
        {
            case 0:
                return STARTING;
            case 1:
                return MAINTAINING;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Returns the default {@link NavigationSignalTrackingType}
     *
     * @return the default {@link NavigationSignalTrackingType}
     */
    @Nonnull
    public static NavigationSignalTrackingType getDefault()
    {
        // This is also the initial tracking field value in NavigationSignal.
        return STARTING;
    }
}
