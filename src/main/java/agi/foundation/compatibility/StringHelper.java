package agi.foundation.compatibility;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * String operations with the semantics of .NET {@code System.String} (ordinal comparisons).
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Gets the substring of the given length that starts at the given index.
     *
     * @param s The string.
     * @param start The index of the first character.
     * @param length The number of characters.
     * @return The substring.
     * @throws ArgumentOutOfRangeException If the substring does not lie within {@code s}.
     */
    public static String substring(String s, int start, int length) {
        if (start < 0 || start > s.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (length < 0 || length > s.length() - start) {
            throw new ArgumentOutOfRangeException("length");
        }
        return s.substring(start, start + length);
    }

    /**
     * Determines whether a string contains another.
     *
     * @param s The string to search.
     * @param value The string to find.
     * @return true if {@code value} occurs in {@code s}.
     */
    public static boolean contains(String s, String value) {
        return s.contains(value);
    }

    /**
     * Determines whether a string starts with a prefix.
     *
     * @param s The string.
     * @param prefix The prefix.
     * @param comparison The comparison rules (always ordinal).
     * @return true if {@code s} starts with {@code prefix}.
     */
    public static boolean startsWith(String s, String prefix, StringComparison comparison) {
        return s.startsWith(prefix);
    }

    /**
     * Determines whether a string starts with a prefix, compared character by character.
     *
     * @param s The string.
     * @param prefix The prefix.
     * @param ignoreCase Whether to ignore the case of letters.
     * @param culture The culture of the comparison (the characters are compared the same way in every culture).
     * @return true if {@code s} starts with {@code prefix}.
     */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase, Locale culture) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Replaces every occurrence of a string with another.
     *
     * @param s The string.
     * @param oldValue The string to replace.
     * @param newValue The replacement.
     * @return The string with the replacements made.
     */
    public static String replace(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }

    /**
     * Splits a string at each of the separator characters, keeping empty substrings (also at the end).
     *
     * @param s The string.
     * @param separators The separator characters.
     * @return The substrings.
     */
    public static String[] split(String s, char[] separators) {
        return split(s, separators, StringSplitOptions.NONE);
    }

    /**
     * Splits a string at each of the separator characters (no regular expressions).
     *
     * @param s The string.
     * @param separators The separator characters.
     * @param options Whether empty substrings are left out.
     * @return The substrings.
     */
    public static String[] split(String s, char[] separators, StringSplitOptions options) {
        String separatorText = String.valueOf(separators);
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || separatorText.indexOf(s.charAt(i)) >= 0) {
                if (i > start || options != StringSplitOptions.REMOVE_EMPTY_ENTRIES) {
                    parts.add(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Determines whether a string is null or empty.
     *
     * @param s The string.
     * @return true if {@code s} is null or has no characters.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Concatenates strings.
     *
     * @param values The strings.
     * @return The concatenation.
     */
    public static String concat(String... values) {
        return String.join("", values);
    }

    /**
     * Formats the arguments into a .NET composite format string, in the current culture.
     *
     * @param format The composite format string.
     * @param args The arguments.
     * @return The formatted string.
     * @see #format(Locale, String, Object...)
     */
    public static String format(String format, Object... args) {
        return format(CultureInfoHelper.getCurrentCulture(), format, args);
    }

    /**
     * Formats the arguments into a .NET composite format string: each {@code {index}} or
     * {@code {index:spec}} is replaced by the argument at that index (an index may repeat or come out of
     * order). Supported specs are {@code Dn} for integers (zero-padded to n digits) and {@code En} for
     * floating-point numbers (n decimals, exponent of at least 3 digits with a sign, e.g.
     * {@code 1.235E+003}). Without a spec, a {@code Double} is
     * written as .NET Core writes it: its shortest round-trip digits, switching to exponent notation
     * below 1E-04 or beyond 15 integer digits (e.g. 100 gives "100", 1e-5 gives "1E-05"); null gives an
     * empty string and other objects their {@code toString()}. The culture gives the decimal separator.
     *
     * @param culture The culture.
     * @param format The composite format string.
     * @param args The arguments.
     * @return The formatted string.
     */
    public static String format(Locale culture, String format, Object... args) {
        char decimalSeparator = DecimalFormatSymbols.getInstance(culture).getDecimalSeparator();
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i++);
            if (c == '{') {
                int end = format.indexOf('}', i);
                String item = format.substring(i, end);
                int colon = item.indexOf(':');
                String spec = colon < 0 ? "" : item.substring(colon + 1);
                int index = IntHelper.parse(colon < 0 ? item : item.substring(0, colon), Locale.ROOT);
                builder.append(formatItem(args[index], spec, decimalSeparator));
                i = end + 1;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static String formatItem(Object arg, String spec, char decimalSeparator) {
        if (arg == null) {
            return "";
        }
        char kind = spec.isEmpty() ? '\0' : spec.charAt(0);
        if (kind == 'D') {
            int value = (Integer) arg;
            String digits = Integer.toString(Math.abs(value));
            return (value < 0 ? "-" : "") + "0".repeat(Math.max(0, precision(spec) - digits.length())) + digits;
        }
        if (arg instanceof Double && (kind == 'E' || kind == '\0')) {
            double value = (Double) arg;
            if (Double.isNaN(value)) {
                return "NaN";
            }
            if (Double.isInfinite(value)) {
                return value > 0 ? "Infinity" : "-Infinity";
            }
            String sign = Math.copySign(1.0, value) < 0 ? "-" : "";
            BigDecimal magnitude = new BigDecimal(Math.abs(value));
            if (kind == 'E') {
                int digitCount = precision(spec) + 1;
                BigDecimal rounded = magnitude.round(new MathContext(digitCount, RoundingMode.HALF_UP));
                return sign + scientific(rounded, digitCount, decimalSeparator, 3);
            }
            BigDecimal shortest = magnitude;
            for (int digitCount = 1; digitCount <= 17; digitCount++) {
                shortest = magnitude.round(new MathContext(digitCount, RoundingMode.HALF_EVEN));
                if (shortest.doubleValue() == Math.abs(value)) {
                    break;
                }
            }
            shortest = shortest.stripTrailingZeros();
            String digits = shortest.unscaledValue().toString();
            int pointPosition = digits.length() - shortest.scale();
            if (pointPosition > Math.max(digits.length(), 15) || pointPosition < -3) {
                return sign + scientific(shortest, digits.length(), decimalSeparator, 2);
            }
            if (pointPosition <= 0) {
                return sign + "0" + decimalSeparator + "0".repeat(-pointPosition) + digits;
            }
            if (pointPosition >= digits.length()) {
                return sign + digits + "0".repeat(pointPosition - digits.length());
            }
            return sign + digits.substring(0, pointPosition) + decimalSeparator + digits.substring(pointPosition);
        }
        return arg.toString();
    }

    private static int precision(String spec) {
        return Integer.parseInt(spec.substring(1));
    }

    private static String scientific(BigDecimal value, int digitCount, char decimalSeparator, int exponentDigits) {
        StringBuilder digits = new StringBuilder(value.signum() == 0 ? "0" : value.unscaledValue().toString());
        int exponent = value.signum() == 0 ? 0 : digits.length() - value.scale() - 1;
        while (digits.length() < digitCount) {
            digits.append('0');
        }
        if (digits.length() > 1) {
            digits.insert(1, decimalSeparator);
        }
        String exponentText = Integer.toString(Math.abs(exponent));
        return digits + (exponent < 0 ? "E-" : "E+") + "0".repeat(Math.max(0, exponentDigits - exponentText.length()))
                + exponentText;
    }
}
