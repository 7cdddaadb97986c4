package agi.foundation.compatibility;

/**
 * The styles allowed in a string parsed as a number (.NET {@code System.Globalization.NumberStyles}).
 */
public enum NumberStyles {
    /**
     * Any style: leading and trailing white space, a leading or trailing sign, parentheses for a negative
     * number, thousands separators, a decimal point, an exponent and the currency symbol.
     */
    ANY
}
