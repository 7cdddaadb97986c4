/*
 * Defines the seven kinds of dilution of precision, each bound to a fixed integer from 0 to 6 that
 * getValue returns and getFromValue maps back, with X as the default.
 */
package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * An enumeration of possible types of dilution of precision.
 */
public enum DilutionOfPrecisionType implements Enumeration
{
    X(0),
    Y(1),
    Z(2),
    XY(3),
    POSITION(4),
    TIME(5),
    GEOMETRIC(6);

    private final int value;

    DilutionOfPrecisionType(int value)
    {
        this.value = value;
    }

    public int getValue() 
    { 
        return value; 
    } 
    
    /**
     * Inverse of getValue; any integer outside 0 to 6 throws IllegalArgumentException.
     */
    @Nonnull
    public static DilutionOfPrecisionType getFromValue(int value)
    {
        switch (value)
        {
            case 0: return X;
            case 1: return Y;
            case 2: return Z;
            case 3: return XY;
            case 4: return POSITION;
            case 5: return TIME;
            case 6: return GEOMETRIC;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    @Nonnull
    public static DilutionOfPrecisionType getDefault()
    {
        return X;
    }
}
