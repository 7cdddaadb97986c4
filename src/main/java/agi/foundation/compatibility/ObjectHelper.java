package agi.foundation.compatibility;

import java.util.Objects;

/**
 * Object comparisons with the semantics of the .NET operators.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    /**
     * Determines whether two objects are equal, either being possibly null.
     *
     * @param a The first object.
     * @param b The second object.
     * @return true if both are null or {@code a.equals(b)}.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Determines whether two objects are not equal, either being possibly null.
     *
     * @param a The first object.
     * @param b The second object.
     * @return the negation of {@link #equals(Object, Object)}.
     */
    public static boolean notEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    /**
     * Determines whether two references are to the same object.
     *
     * @param a The first reference.
     * @param b The second reference.
     * @return true if {@code a == b}.
     */
    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }

    /**
     * Determines whether a value is greater than another, by their natural order (for date-times, the
     * instant comes first).
     *
     * @param <T> The type of the values.
     * @param a The first value.
     * @param b The second value.
     * @return true if {@code a} is greater than {@code b}.
     */
    public static <T extends Comparable<? super T>> boolean greaterThan(T a, T b) {
        return a.compareTo(b) > 0;
    }

    /**
     * Determines whether a value is less than another, by their natural order (for date-times, the instant
     * comes first).
     *
     * @param <T> The type of the values.
     * @param a The first value.
     * @param b The second value.
     * @return true if {@code a} is less than {@code b}.
     */
    public static <T extends Comparable<? super T>> boolean lessThan(T a, T b) {
        return a.compareTo(b) < 0;
    }
}
