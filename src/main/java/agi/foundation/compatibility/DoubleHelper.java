package agi.foundation.compatibility;

import java.util.Locale;

/**
 * Parsing of doubles with the semantics of .NET {@code System.Double}.
 */
public final class DoubleHelper {
    private DoubleHelper() {
    }

    /**
     * Parses a number written in the given styles (.NET {@code Double.TryParse}). Only the invariant symbols
     * are recognized: '.' as decimal point, ',' as thousands separator, '+' and '-' as signs and
     * '\u00A4' as currency symbol.
     *
     * @param s The string to parse.
     * @param styles The styles allowed.
     * @param culture The culture of the string.
     * @param result Receives at index 0 the number, or 0 when the string is not a number.
     * @return true if the string was parsed.
     */
    public static boolean tryParse(String s, NumberStyles styles, Locale culture, double[] result) {
        String number = scan(s, true);
        result[0] = number == null ? 0.0 : Double.parseDouble(number);
        return number != null;
    }

    /**
     * Checks a string against the .NET number grammar and rewrites it as a plain Java number.
     *
     * @param s The string.
     * @param any true for NumberStyles.Any, false for NumberStyles.Integer (white space and a leading sign).
     * @return The number as {@code [-]digits[.digits][Edigits]}, or null when {@code s} is not a number.
     */
    static String scan(String s, boolean any) {
        int n = s.length();
        int i = 0;
        boolean sign = false;
        boolean negative = false;
        boolean parentheses = false;
        boolean currency = false;
        while (i < n) {
            char c = s.charAt(i);
            if (isWhite(c) && (!sign || currency)) {
                i++;
            } else if ((c == '+' || c == '-') && !sign) {
                sign = true;
                negative = c == '-';
                i++;
            } else if (any && c == '(' && !sign) {
                sign = true;
                negative = true;
                parentheses = true;
                i++;
            } else if (any && c == '\u00A4' && !currency) {
                currency = true;
                i++;
            } else {
                break;
            }
        }
        StringBuilder integerPart = new StringBuilder();
        StringBuilder fractionPart = null;
        while (i < n) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                (fractionPart == null ? integerPart : fractionPart).append(c);
            } else if (any && c == '.' && fractionPart == null) {
                fractionPart = new StringBuilder();
            } else if (!(any && c == ',' && integerPart.length() > 0 && fractionPart == null)) {
                break;
            }
            i++;
        }
        if (integerPart.length() == 0 && (fractionPart == null || fractionPart.length() == 0)) {
            return null;
        }
        String exponent = "";
        if (any && i < n && (s.charAt(i) == 'E' || s.charAt(i) == 'e')) {
            int j = i + 1;
            if (j < n && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
                j++;
            }
            int k = j;
            while (k < n && s.charAt(k) >= '0' && s.charAt(k) <= '9') {
                k++;
            }
            if (k > j) {
                exponent = "E" + (s.charAt(i + 1) == '-' ? "-" : "") + s.substring(j, k);
                i = k;
            }
        }
        while (i < n) {
            char c = s.charAt(i);
            if (isWhite(c)) {
                i++;
            } else if (any && (c == '+' || c == '-') && !sign) {
                sign = true;
                negative = c == '-';
                i++;
            } else if (c == ')' && parentheses) {
                parentheses = false;
                i++;
            } else if (any && c == '\u00A4' && !currency) {
                currency = true;
                i++;
            } else {
                return null;
            }
        }
        if (parentheses) {
            return null;
        }
        return (negative ? "-" : "") + (integerPart.length() == 0 ? "0" : integerPart)
                + (fractionPart == null || fractionPart.length() == 0 ? "" : "." + fractionPart) + exponent;
    }

    private static boolean isWhite(char c) {
        return c == ' ' || (c >= '\t' && c <= '\r');
    }
}
