package agi.foundation.compatibility;

/**
 * A function of one argument.
 *
 * @param <T> The type of the argument.
 * @param <TResult> The type of the result.
 */
public interface Func2<T, TResult> {
    /**
     * Invokes the function.
     *
     * @param arg The argument.
     * @return The result.
     */
    TResult invoke(T arg);
}
