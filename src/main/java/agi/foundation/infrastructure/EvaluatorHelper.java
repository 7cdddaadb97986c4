package agi.foundation.infrastructure;

import agi.foundation.IEvaluator;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers that combine the properties of several evaluators. Null evaluators are skipped.
 */
public final class EvaluatorHelper
{
    private EvaluatorHelper()
    {
    }

    /**
     * Replaces, in place, each item of a list by its copy in the context, if any.
     * @param list The list to update.
     * @param context The copy context.
     */
    public static <T> void updateCollectionReferences(List<T> list, CopyContext context)
    {
        for (int i = 0; i < list.size(); i++)
        {
            list.set(i, context.updateReference(list.get(i)));
        }
    }

    /**
     * Gets whether all the evaluators are thread-safe.
     * @param evaluators The evaluators.
     * @return {@code true} if all are thread-safe.
     */
    public static boolean allEvaluatorsAreThreadSafe(IEvaluator... evaluators)
    {
        return allEvaluatorsAreThreadSafe(Arrays.asList(evaluators));
    }

    /**
     * Gets whether all the evaluators are thread-safe.
     * @param evaluators The evaluators.
     * @return {@code true} if all are thread-safe.
     */
    public static boolean allEvaluatorsAreThreadSafe(Iterable<? extends IEvaluator> evaluators)
    {
        for (IEvaluator evaluator : evaluators)
        {
            if (evaluator != null && !evaluator.getIsThreadSafe())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets whether any of the evaluators varies with time.
     * @param evaluators The evaluators.
     * @return {@code true} if any is time-varying.
     */
    public static boolean anyEvaluatorIsTimeVarying(IEvaluator... evaluators)
    {
        return anyEvaluatorIsTimeVarying(Arrays.asList(evaluators));
    }

    /**
     * Gets whether any of the evaluators varies with time.
     * @param evaluators The evaluators.
     * @return {@code true} if any is time-varying.
     */
    public static boolean anyEvaluatorIsTimeVarying(Iterable<? extends IEvaluator> evaluators)
    {
        for (IEvaluator evaluator : evaluators)
        {
            if (evaluator != null && evaluator.getIsTimeVarying())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets whether all the evaluators are available at a time.
     * @param date The time.
     * @param evaluators The evaluators.
     * @return {@code true} if all are available.
     */
    public static boolean allEvaluatorsAreAvailable(JulianDate date, IEvaluator... evaluators)
    {
        return allEvaluatorsAreAvailable(date, Arrays.asList(evaluators));
    }

    /**
     * Gets whether all the evaluators are available at a time.
     * @param date The time.
     * @param evaluators The evaluators.
     * @return {@code true} if all are available.
     */
    public static boolean allEvaluatorsAreAvailable(JulianDate date, Iterable<? extends IEvaluator> evaluators)
    {
        for (IEvaluator evaluator : evaluators)
        {
            if (evaluator != null && !evaluator.isAvailable(date))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the part of the given intervals over which all the evaluators are available.
     * @param consideredIntervals The intervals to consider.
     * @param evaluators The evaluators.
     * @return The intervals of common availability.
     */
    public static TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals, IEvaluator... evaluators)
    {
        return getAvailabilityIntervals(consideredIntervals, Arrays.asList(evaluators));
    }

    /**
     * Gets the part of the given intervals over which all the evaluators are available.
     * @param consideredIntervals The intervals to consider.
     * @param evaluators The evaluators.
     * @return The intervals of common availability.
     */
    public static TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals, Iterable<? extends IEvaluator> evaluators)
    {
        TimeIntervalCollection result = consideredIntervals;
        for (IEvaluator evaluator : evaluators)
        {
            if (evaluator != null)
            {
                result = evaluator.getAvailabilityIntervals(result);
            }
        }
        return result;
    }

    /**
     * Closes each evaluator.
     * @param evaluators The evaluators.
     */
    public static void dispose(Iterable<? extends IEvaluator> evaluators)
    {
        for (IEvaluator evaluator : evaluators)
        {
            if (evaluator != null)
            {
                evaluator.close();
            }
        }
    }
}
