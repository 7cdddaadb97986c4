/*
 * Names two choices for navigation error calculations, each with a stable integer code;
 * getFromValue maps 0 and 1 back to constants, and getDefault gives DILIGENT.
 */
package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Enumeration to define the calculation choices for navigation error calculations
 */
public enum AccuracyCalculationPersona implements Enumeration {
	DILIGENT(0),
	LAZY(1);

    AccuracyCalculationPersona(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Nonnull
    public static AccuracyCalculationPersona getFromValue(int value) {
        switch (value) {
            case 0: return DILIGENT;
            case 1: return LAZY;
            // Any code other than 0 or 1 throws instead of falling back to the default.
            default: throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    @Nonnull
    public static AccuracyCalculationPersona getDefault() {
		return DILIGENT;
	}

    private final int value;

}
