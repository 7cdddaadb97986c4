package agi.foundation.infrastructure;

import agi.foundation.Evaluator;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

/**
 * Wraps an evaluator and remembers its last result, so that evaluating twice at the same time
 * computes once. Owns the wrapped evaluator: closing the wrapper closes it.
 * @param <T> The type of the computed value.
 */
public final class CachingEvaluator<T> extends Evaluator<T>
{
    private Evaluator<T> m_evaluator;
    private JulianDate m_lastDate;
    private T m_lastValue;

    /**
     * Wraps an evaluator.
     * @param evaluator The evaluator to wrap.
     */
    public CachingEvaluator(Evaluator<T> evaluator)
    {
        super(checkNotNull(evaluator).getGroup());
        m_evaluator = evaluator;
    }

    private CachingEvaluator(CachingEvaluator<T> existing, CopyContext context)
    {
        super(existing, context);
        m_evaluator = existing.m_evaluator;
        updateEvaluatorReferences(context);
    }

    private static <T> Evaluator<T> checkNotNull(Evaluator<T> evaluator)
    {
        if (evaluator == null)
        {
            throw new ArgumentNullException("evaluator");
        }
        return evaluator;
    }

    @Override
    public T evaluate(JulianDate date)
    {
        if (m_lastDate == null || !m_lastDate.equals(date))
        {
            m_lastValue = m_evaluator.evaluate(date);
            m_lastDate = date;
        }
        return m_lastValue;
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new CachingEvaluator<T>(this, context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        m_evaluator = context.updateReference(m_evaluator);
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return m_evaluator.getAvailabilityIntervals(consideredIntervals);
    }

    @Override
    public boolean isAvailable(JulianDate date)
    {
        return m_evaluator.isAvailable(date);
    }

    @Override
    public boolean getIsTimeVarying()
    {
        return m_evaluator.getIsTimeVarying();
    }

    /**
     * Gets {@code false}: the remembered result is shared state.
     * @return {@code false}.
     */
    @Override
    public boolean getIsThreadSafe()
    {
        return false;
    }

    @Override
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            m_evaluator.close();
        }
    }
}
