package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Type of outage to predict.
 */
public enum OutageType implements Enumeration {
    /**
     * A historical outage.
     */
    HISTORICAL(0),
    /**
     * The current outage - this outage has data up to the current day.
     */
    CURRENT(1),
    /**
     * This is a predicted outage based on past data.
     */
    PREDICTED(2),
    /**
     * This is a user defined outage.
     */
    USER_DEFINED(3);

    /**
     * Codes 0 to 3; getFromValue mirrors them and rejects any other value.
     */
    private final int value;

    private OutageType(int value) {
        this.value = value;
    }

    /**
     * Gets the enum numeric value.
     *
     * @return the value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Gets a OutageType from a numeric value.
     *
     * @param value the value to convert into an enum
     * @return the OutageType
     */
    @Nonnull
    public static OutageType getFromValue(int value) {
        switch (value) {
            case 0:
                return HISTORICAL;
            case 1:
                return CURRENT;
            case 2:
                return PREDICTED;
            case 3:
                return USER_DEFINED;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Gets the default value of the Enum type.
     *
     * @return the default value.
     */
    @Nonnull
    public static OutageType getDefault() {
        // The default is HISTORICAL, the constant with code 0.
        return HISTORICAL;
    }
}
