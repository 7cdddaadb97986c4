package agi.foundation.compatibility;

/**
 * A function of two arguments.
 *
 * @param <T1> The type of the first argument.
 * @param <T2> The type of the second argument.
 * @param <TResult> The type of the result.
 */
public interface Func3<T1, T2, TResult> {
    /**
     * Invokes the function.
     *
     * @param arg1 The first argument.
     * @param arg2 The second argument.
     * @return The result.
     */
    TResult invoke(T1 arg1, T2 arg2);
}
