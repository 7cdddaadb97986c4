package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * An enumeration of possible dilution of precision optimization opportunities.
 */
public enum DilutionOfPrecisionOptimization implements Enumeration
{
    /**
     * X is optimized.
     */
    X(0),

    /**
     * Y is optimized.
     */
    Y(1),

    /**
     * Z is optimized.
     */
    Z(2),

    /**
     * Horizontal is optimized.
     */
    XY(3),

    /**
     * Position is optimized.
     */
    POSITION(4),

    /**
     * Time is optimized.
     */
    TIME(5),

    /**
     * Geometric is optimized.
     */
    GEOMETRIC(6);

    /**
     * Explicit code kept apart from ordinal(), so values stay fixed if constants are reordered.
     */
    private final int value;

    DilutionOfPrecisionOptimization(int value)
    {
        this.value = value;
    }

    /**
     * Gets the integer value of this enumeration
     */
    public int getValue() 
    { 
        return value; 
    } 
    
    /**
     * Gets the enumeration which corresponds to the given integer value.
     */
    @Nonnull
    public static DilutionOfPrecisionOptimization getFromValue(int value)
    {
        // Every new constant needs its own case here, or getFromValue rejects its value. Any value
        // outside 0 to 6 throws IllegalArgumentException.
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

    /**
     * The default value of this enumeration.
     */
    @Nonnull
    public static DilutionOfPrecisionOptimization getDefault()
    {
        return X;
    }
}
