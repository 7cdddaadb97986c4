package agi.foundation.compatibility;

/**
 * Implemented by types that compare their instances by value (.NET {@code System.IEquatable<T>}).
 *
 * @param <T> The type of the instances compared.
 */
public interface IEquatable<T> {
    /**
     * Determines whether this instance has the same value as another.
     *
     * @param other The instance to compare with, which may be null.
     * @return true if both have the same value; otherwise false.
     */
    boolean equalsType(T other);
}
