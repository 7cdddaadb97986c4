package agi.foundation;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Creates evaluators and shares them: within one group, a request for the same method of the
 * same object with the same arguments returns the evaluator created by the first request.
 */
public class EvaluatorGroup
{
    /**
     * A plain HashMap with no locking, so concurrent requests on one group need outside
     * synchronization. Keys match by callback identity and arguments (see Key.equals).
     */
    private final HashMap<Key, IEvaluator> m_evaluators = new HashMap<Key, IEvaluator>();

    /**
     * Creates an evaluator in a new group and returns it.
     * @param callback The callback that creates the evaluator.
     * @return The evaluator made by the callback.
     */
    public static <TResult extends IEvaluator> TResult getOptimized(Callback0<TResult> callback)
    {
        if (callback == null)
        {
            throw new ArgumentNullException("callback");
        }
        // Each call gets a fresh group, so nothing is shared between separate calls. The
        // callback's own identity is never used as a key here, which is why the no-identity
        // Callback0 constructor suffices.
        return callback.invoke(new EvaluatorGroup());
    }

    /**
     * Gets the evaluator of the callback's method in this group, creating it on the first request.
     * @param callback The callback that creates the evaluator.
     * @return The shared evaluator.
     */
    public <TResult extends IEvaluator> TResult createEvaluator(Callback0<TResult> callback)
    {
        // An empty argument array, so every zero-argument request for the same method on the same
        // target gets the same key.
        Key key = new Key(callback, new Object[0]);
        // A callback that returned null was stored as null, so find misses again and that callback
        // runs on every request.
        TResult result = find(key);
        if (result == null)
        {
            // The callback gets this group, so evaluators it creates in turn are shared within it.
            // The entry is only put after the callback returns, so a nested request for this same
            // key creates a second evaluator.
            result = callback.invoke(this);
            m_evaluators.put(key, result);
        }
        return result;
    }

    /**
     * Gets the evaluator of the callback's method for the given argument in this group, creating it on the first request.
     * @param callback The callback that creates the evaluator.
     * @param parameter1 The argument of the method.
     * @return The shared evaluator.
     */
    public <TResult extends IEvaluator, T1> TResult createEvaluator(Callback1<TResult, T1> callback, T1 parameter1)
    {
        // Arguments are compared with equals, so equal but distinct argument objects share one
        // evaluator. Null arguments are allowed.
        Key key = new Key(callback, new Object[] { parameter1 });
        TResult result = find(key);
        if (result == null)
        {
            result = callback.invoke(this, parameter1);
            m_evaluators.put(key, result);
        }
        return result;
    }

    /**
     * Gets the evaluator of the callback's method for the given arguments in this group, creating it on the first request.
     * @param callback The callback that creates the evaluator.
     * @param parameter1 The first argument of the method.
     * @param parameter2 The second argument of the method.
     * @return The shared evaluator.
     */
    public <TResult extends IEvaluator, T1, T2> TResult createEvaluator(Callback2<TResult, T1, T2> callback, T1 parameter1, T2 parameter2)
    {
        Key key = new Key(callback, new Object[] { parameter1, parameter2 });
        TResult result = find(key);
        if (result == null)
        {
            result = callback.invoke(this, parameter1, parameter2);
            m_evaluators.put(key, result);
        }
        return result;
    }

    /**
     * Gets the evaluator of the callback's method for the given arguments in this group, creating it on the first request.
     * @param callback The callback that creates the evaluator.
     * @param parameter1 The first argument of the method.
     * @param parameter2 The second argument of the method.
     * @param parameter3 The third argument of the method.
     * @return The shared evaluator.
     */
    public <TResult extends IEvaluator, T1, T2, T3> TResult createEvaluator(Callback3<TResult, T1, T2, T3> callback, T1 parameter1, T2 parameter2, T3 parameter3)
    {
        Key key = new Key(callback, new Object[] { parameter1, parameter2, parameter3 });
        TResult result = find(key);
        if (result == null)
        {
            result = callback.invoke(this, parameter1, parameter2, parameter3);
            m_evaluators.put(key, result);
        }
        return result;
    }

    /**
     * Unchecked: the stored value is whatever the callback for an equal key returned. An equal key
     * means the same method, so the type matches as long as callers pass matching type arguments.
     */
    @SuppressWarnings("unchecked")
    private <TResult extends IEvaluator> TResult find(Key key)
    {
        return (TResult) m_evaluators.get(key);
    }

    /**
     * The identity of a creation request: the callback's target (by identity), method name and parameter types, and the arguments (by equals).
     */
    private static final class Key
    {
        private final Callback m_callback;
        private final Object[] m_arguments;

        Key(Callback callback, Object[] arguments)
        {
            // Every createEvaluator overload builds its key first, so a null callback throws here
            // before anything is invoked.
            if (callback == null)
            {
                throw new ArgumentNullException("callback");
            }
            m_callback = callback;
            m_arguments = arguments;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof Key))
            {
                return false;
            }
            Callback other = ((Key) obj).m_callback;
            // The target is compared by identity, not equals, so two equal but distinct targets
            // get separate evaluators. A null method name never matches, so a no-identity
            // callback's result is never reused.
            return m_callback.m_target == other.m_target
                && m_callback.m_methodName != null && m_callback.m_methodName.equals(other.m_methodName)
                && Arrays.equals(m_callback.m_parameterTypes, other.m_parameterTypes)
                && Arrays.equals(m_arguments, ((Key) obj).m_arguments);
        }

        @Override
        public int hashCode()
        {
            // Must agree with equals: the identity hash for the target, and content hashes for the
            // two arrays.
            return Objects.hash(System.identityHashCode(m_callback.m_target), m_callback.m_methodName,
                Arrays.hashCode(m_callback.m_parameterTypes), Arrays.hashCode(m_arguments));
        }
    }

    /**
     * The common part of the callbacks: the identity of the method that creates the evaluator.
     */
    private abstract static class Callback
    {
        private final Object m_target;
        private final String m_methodName;
        private final Class<?>[] m_parameterTypes;

        Callback(Object target, String methodName, Class<?>[] parameterTypes)
        {
            m_target = target;
            m_methodName = methodName;
            m_parameterTypes = parameterTypes;
        }
    }

    /**
     * Creates an evaluator from no argument but the group.
     * @param <TResult> The type of the evaluator.
     */
    public abstract static class Callback0<TResult> extends Callback
    {
        /**
         * Initializes a callback with no identity; its result is never shared. Used with {@link EvaluatorGroup#getOptimized}.
         */
        protected Callback0()
        {
            // A null name makes every key from this callback unequal to any other key (see
            // Key.equals).
            super(null, null, null);
        }

        /**
         * Initializes a callback standing for the given method.
         * @param targetOrDeclaringClass The object whose method creates the evaluator, or its class for a static method.
         * @param methodName The name of the method.
         * @param parameterTypes The parameter types of the method.
         */
        protected Callback0(Object targetOrDeclaringClass, String methodName, Class<?>... parameterTypes)
        {
            super(targetOrDeclaringClass, methodName, parameterTypes);
        }

        /**
         * Creates the evaluator.
         * @param group The group in which to create it.
         * @return The new evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group);
    }

    /**
     * Creates an evaluator from one argument.
     * @param <TResult> The type of the evaluator.
     * @param <T1> The type of the argument.
     */
    public abstract static class Callback1<TResult, T1> extends Callback
    {
        /**
         * Initializes a callback standing for the given method.
         * @param targetOrDeclaringClass The object whose method creates the evaluator, or its class for a static method.
         * @param methodName The name of the method.
         * @param parameterTypes The parameter types of the method.
         */
        protected Callback1(Object targetOrDeclaringClass, String methodName, Class<?>... parameterTypes)
        {
            super(targetOrDeclaringClass, methodName, parameterTypes);
        }

        /**
         * Creates the evaluator.
         * @param group The group in which to create it.
         * @param parameter1 The argument.
         * @return The new evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group, T1 parameter1);
    }

    /**
     * Creates an evaluator from two arguments.
     * @param <TResult> The type of the evaluator.
     * @param <T1> The type of the first argument.
     * @param <T2> The type of the second argument.
     */
    public abstract static class Callback2<TResult, T1, T2> extends Callback
    {
        /**
         * Initializes a callback standing for the given method.
         * @param targetOrDeclaringClass The object whose method creates the evaluator, or its class for a static method.
         * @param methodName The name of the method.
         * @param parameterTypes The parameter types of the method.
         */
        protected Callback2(Object targetOrDeclaringClass, String methodName, Class<?>... parameterTypes)
        {
            super(targetOrDeclaringClass, methodName, parameterTypes);
        }

        /**
         * Creates the evaluator.
         * @param group The group in which to create it.
         * @param parameter1 The first argument.
         * @param parameter2 The second argument.
         * @return The new evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group, T1 parameter1, T2 parameter2);
    }

    /**
     * Creates an evaluator from three arguments.
     * @param <TResult> The type of the evaluator.
     * @param <T1> The type of the first argument.
     * @param <T2> The type of the second argument.
     * @param <T3> The type of the third argument.
     */
    public abstract static class Callback3<TResult, T1, T2, T3> extends Callback
    {
        /**
         * Initializes a callback standing for the given method.
         * @param targetOrDeclaringClass The object whose method creates the evaluator, or its class for a static method.
         * @param methodName The name of the method.
         * @param parameterTypes The parameter types of the method.
         */
        protected Callback3(Object targetOrDeclaringClass, String methodName, Class<?>... parameterTypes)
        {
            super(targetOrDeclaringClass, methodName, parameterTypes);
        }

        /**
         * Creates the evaluator.
         * @param group The group in which to create it.
         * @param parameter1 The first argument.
         * @param parameter2 The second argument.
         * @param parameter3 The third argument.
         * @return The new evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group, T1 parameter1, T2 parameter2, T3 parameter3);
    }
}
