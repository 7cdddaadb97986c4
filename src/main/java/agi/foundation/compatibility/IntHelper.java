package agi.foundation.compatibility;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Parsing of integers with the semantics of .NET {@code System.Int32}.
 */
public final class IntHelper {
    private static final BigDecimal s_minValue = BigDecimal.valueOf(Integer.MIN_VALUE);
    private static final BigDecimal s_maxValue = BigDecimal.valueOf(Integer.MAX_VALUE);

    private IntHelper() {
    }

    /**
     * Parses an integer (.NET {@code Int32.Parse}): optional leading and trailing white space, an optional
     * leading sign and decimal digits.
     *
     * @param s The string to parse.
     * @param culture The culture of the string.
     * @return The integer.
     * @throws NumberFormatException If the string is not an integer or is out of range.
     */
    public static int parse(String s, Locale culture) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        String number = DoubleHelper.scan(s, false);
        if (number == null) {
            throw new NumberFormatException("Input string was not in a correct format.");
        }
        return Integer.parseInt(number);
    }

    /**
     * Parses an integer as {@link #parse(String, Locale)} does, without throwing.
     *
     * @param s The string to parse.
     * @param result Receives at index 0 the integer, or 0 when the string is not an integer.
     * @return true if the string was parsed.
     */
    public static boolean tryParse(String s, int[] result) {
        result[0] = 0;
        try {
            result[0] = parse(s, CultureInfoHelper.getCurrentCulture());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Parses an integer written in the given styles (.NET {@code Int32.TryParse}). With
     * {@link NumberStyles#ANY} a decimal point is allowed when the fraction is zero, and an exponent when the
     * value is a whole number ("1E2" is 100). Only the invariant symbols are recognized.
     *
     * @param s The string to parse.
     * @param styles The styles allowed.
     * @param culture The culture of the string.
     * @param result Receives at index 0 the integer, or 0 when the string is not an integer.
     * @return true if the string was parsed.
     */
    public static boolean tryParse(String s, NumberStyles styles, Locale culture, int[] result) {
        result[0] = 0;
        String number = DoubleHelper.scan(s, true);
        if (number == null) {
            return false;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(number);
        } catch (NumberFormatException e) {
            return false;
        }
        if (value.compareTo(s_minValue) < 0 || value.compareTo(s_maxValue) > 0
                || (value.signum() != 0 && value.stripTrailingZeros().scale() > 0)) {
            return false;
        }
        result[0] = value.intValue();
        return true;
    }
}
