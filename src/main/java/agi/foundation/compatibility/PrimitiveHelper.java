package agi.foundation.compatibility;

/**
 * Comparisons of primitive values with the semantics of the .NET {@code ==} operator.
 */
public final class PrimitiveHelper {
    private PrimitiveHelper() {
    }

    /**
     * Compares two doubles with {@code ==}: NaN equals nothing and -0.0 equals 0.0.
     *
     * @param a The first value.
     * @param b The second value.
     * @return true if the values are equal.
     */
    public static boolean equals(double a, double b) {
        return a == b;
    }

    /**
     * Compares two characters.
     *
     * @param a The first value.
     * @param b The second value.
     * @return true if the values are equal.
     */
    public static boolean equals(char a, char b) {
        return a == b;
    }
}
