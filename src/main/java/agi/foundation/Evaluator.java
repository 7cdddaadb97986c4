package agi.foundation;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;

/**
 * The base class of evaluators: objects that compute a value of type {@code T} at a given time.
 * @param <T> The type of the computed value.
 */
public abstract class Evaluator<T> implements IEvaluator
{
    private final EvaluatorGroup m_group;
    private boolean m_isDisposed;

    /**
     * Initializes a new evaluator in the given group.
     * @param group The group in which the evaluator is created.
     */
    protected Evaluator(EvaluatorGroup group)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        m_group = group;
    }

    /**
     * Initializes a copy of an evaluator, and records the copy in the context.
     * @param existing The evaluator to copy.
     * @param context The context of the copy.
     */
    protected Evaluator(Evaluator<T> existing, CopyContext context)
    {
        if (existing == null)
        {
            throw new ArgumentNullException("existing");
        }
        if (context == null)
        {
            throw new ArgumentNullException("context");
        }
        m_group = existing.m_group;
        context.addObjectMapping(existing, this);
    }

    /**
     * Gets the group in which this evaluator was created.
     * @return The group.
     */
    public final EvaluatorGroup getGroup()
    {
        return m_group;
    }

    /**
     * Computes the value at the given time.
     * @param date The time.
     * @return The value.
     */
    public abstract T evaluate(JulianDate date);

    /**
     * Gets this evaluator itself; evaluators that are worth caching override this and wrap
     * themselves in a {@link agi.foundation.infrastructure.CachingEvaluator}.
     * @return The caching evaluator.
     */
    public IEvaluator getCachingWrapper()
    {
        return this;
    }

    /**
     * Releases this evaluator. Calling it again has no effect.
     */
    public final void close()
    {
        if (!m_isDisposed)
        {
            m_isDisposed = true;
            dispose(true);
        }
    }

    /**
     * Releases the resources of this evaluator; called once, by {@link #close()}.
     * @param disposing {@code true} when called from {@link #close()}.
     */
    protected void dispose(boolean disposing)
    {
    }
}
