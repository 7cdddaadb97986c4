package agi.foundation.time;

import agi.foundation.ObjectFrozenException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.IFreezable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * A list of time intervals each carrying data, in the order added. Once frozen it can no longer be changed.
 *
 * @param <T> The type of the data.
 */
public final class TimeIntervalCollection1<T> implements Iterable<TimeInterval1<T>>, IFreezable {
    /**
     * Initializes an empty collection.
     */
    public TimeIntervalCollection1() {
        m_intervals = new ArrayList<TimeInterval1<T>>();
    }

    /**
     * Initializes an unfrozen copy of {@code existing}.
     */
    public TimeIntervalCollection1(@Nonnull TimeIntervalCollection1<T> existing) {
        if (existing == null) {
            throw new ArgumentNullException("existing");
        }
        m_intervals = new ArrayList<TimeInterval1<T>>(existing.m_intervals);
    }

    /**
     * Adds {@code interval}. Throws {@link ObjectFrozenException} if the collection is frozen.
     */
    public void add(@Nonnull TimeInterval1<T> interval) {
        if (interval == null) {
            throw new ArgumentNullException("interval");
        }
        if (m_isFrozen) {
            throw new ObjectFrozenException(this);
        }
        m_intervals.add(interval);
    }

    /**
     * Returns true if {@code date} lies in one of the intervals, comparing across time standards.
     */
    public boolean contains(@Nonnull JulianDate date) {
        for (TimeInterval1<T> interval : m_intervals) {
            if (interval.contains(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates over the intervals in the order added.
     */
    @Override
    public Iterator<TimeInterval1<T>> iterator() {
        return Collections.unmodifiableList(m_intervals).iterator();
    }

    /**
     * Makes the collection read-only. Freezing again has no effect.
     */
    @Override
    public void freeze() {
        m_isFrozen = true;
    }

    /**
     * Gets whether the collection is read-only.
     */
    @Override
    public boolean getIsFrozen() {
        return m_isFrozen;
    }

    private final ArrayList<TimeInterval1<T>> m_intervals;
    private boolean m_isFrozen;
}
