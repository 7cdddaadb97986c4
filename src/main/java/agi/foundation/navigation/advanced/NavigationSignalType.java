package agi.foundation.navigation.advanced;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Specifies the type of navigation signal.
 */
public enum NavigationSignalType implements Enumeration
{
    /**
     * GPS L1CA signal
     */
    GPSL1CA(0),

    /**
     * GPS L1PY signal
     */
    GPSL1PY(1),

    /**
     * GPS L1M signal
     */
    GPSL1M(2),

    /**
     * GPS L1C signal
     */
    GPSL1C(3),

    /**
     * GPS L2PY signal
     */
    GPSL2PY(4),

    /**
     * GPS L2C signal
     */
    GPSL2C(5),

    /**
     * GPS L2M signal
     */
    GPSL2M(6),

    /**
     * GPS L5IQ signal
     */
    GPSL5IQ(7);

    /**
     * Values run from 0 to 7 in declaration order. A new constant needs a matching case in
     * getFromValue.
     */
    private final int m_value;    

    NavigationSignalType(int value)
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
    public static NavigationSignalType getFromValue(int value)
    {
        // Only 0 through 7 map to constants. Any other value, such as 8 or -1, throws
        // IllegalArgumentException.
        switch (value)
        {
            case 0:
                return GPSL1CA;
            case 1:
                return GPSL1PY;
            case 2:
                return GPSL1M;
            case 3:
                return GPSL1C;
            case 4:
                return GPSL2PY;
            case 5:
                return GPSL2C;
            case 6:
                return GPSL2M;
            case 7:
                return GPSL5IQ;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Returns the default {@link NavigationSignalType}
     *
     * @return the default {@link NavigationSignalType}
     */
    @Nonnull
    public static NavigationSignalType getDefault()
    {
        // The value-0 constant is the default, and it is also the initial signal type field value
        // in NavigationSignal.
        return GPSL1CA;
    }
}
