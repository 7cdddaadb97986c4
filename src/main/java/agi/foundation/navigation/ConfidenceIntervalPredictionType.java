package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * The table of multipliers used to convert a GPS prediction to a confidence level.
 * A custom table is read from text with one line per confidence level,
 * {@code level,one-dimension,two-dimension,three-dimension}, with levels from 0 to 100.
 */
public enum ConfidenceIntervalPredictionType implements Enumeration
{
    /** The built-in table for 7-day predictions. */
    STANDARD(0),

    /** A table read by the caller. */
    CUSTOM(1);

    private final int value;

    ConfidenceIntervalPredictionType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    @Nonnull
    public static ConfidenceIntervalPredictionType getDefault()
    {
        return STANDARD;
    }
}
