package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * The number of dimensions of an error for which a confidence interval is computed.
 */
public enum ConfidenceIntervalVariableDimension implements Enumeration
{
    /** One dimension: an error along a single axis, or a time error. */
    ONE(0),

    /** Two dimensions: a horizontal error. */
    TWO(1),

    /** Three dimensions: a position error. */
    THREE(2);

    private final int value;

    ConfidenceIntervalVariableDimension(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    @Nonnull
    public static ConfidenceIntervalVariableDimension getDefault()
    {
        return ONE;
    }
}
