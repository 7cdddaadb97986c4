package agi.foundation.time;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * A mutable set of time, held as sorted, non-overlapping intervals.
 */
public final class TimeIntervalCollection {
    /**
     * Initializes an empty collection.
     */
    public TimeIntervalCollection() {
        m_intervals = new ArrayList<TimeInterval>();
    }

    /**
     * Initializes a collection holding {@code interval}.
     */
    public TimeIntervalCollection(@Nonnull TimeInterval interval) {
        this();
        add(interval);
    }

    /**
     * Gets a new empty collection.
     */
    @Nonnull
    public static TimeIntervalCollection getEmpty() {
        return new TimeIntervalCollection();
    }

    /**
     * Adds {@code interval}, merging it with the intervals it overlaps or touches. Empty intervals are ignored.
     */
    public void add(@Nonnull TimeInterval interval) {
        if (interval == null) {
            throw new ArgumentNullException("interval");
        }
        if (interval.getIsEmpty()) {
            return;
        }
        JulianDate start = interval.getStart();
        JulianDate stop = interval.getStop();
        boolean isStartIncluded = interval.getIsStartIncluded();
        boolean isStopIncluded = interval.getIsStopIncluded();

        int index = 0;
        while (index < m_intervals.size() && !reaches(m_intervals.get(index).getStop(),
                m_intervals.get(index).getIsStopIncluded(), start, isStartIncluded)) {
            ++index;
        }
        while (index < m_intervals.size() && reaches(stop, isStopIncluded, m_intervals.get(index).getStart(),
                m_intervals.get(index).getIsStartIncluded())) {
            TimeInterval merged = m_intervals.remove(index);
            int c = merged.getStart().compareTo(start);
            if (c <= 0) {
                isStartIncluded = c < 0 ? merged.getIsStartIncluded() : isStartIncluded || merged.getIsStartIncluded();
                start = merged.getStart();
            }
            c = merged.getStop().compareTo(stop);
            if (c >= 0) {
                isStopIncluded = c > 0 ? merged.getIsStopIncluded() : isStopIncluded || merged.getIsStopIncluded();
                stop = merged.getStop();
            }
        }
        m_intervals.add(index, new TimeInterval(start, stop, isStartIncluded, isStopIncluded));
    }

    /** True if an interval ending at {@code stop} overlaps or touches one beginning at {@code start}. */
    private static boolean reaches(JulianDate stop, boolean isStopIncluded, JulianDate start, boolean isStartIncluded) {
        int c = stop.compareTo(start);
        return c > 0 || (c == 0 && (isStopIncluded || isStartIncluded));
    }

    /**
     * Returns true if {@code date} lies in one of the intervals (ends included as the interval says),
     * comparing across time standards.
     */
    public boolean contains(@Nonnull JulianDate date) {
        for (TimeInterval interval : m_intervals) {
            if (interval.contains(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new collection holding the time that lies both in this collection and in {@code other}.
     */
    @Nonnull
    public TimeIntervalCollection intersect(@Nonnull TimeIntervalCollection other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }
        TimeIntervalCollection result = new TimeIntervalCollection();
        for (TimeInterval interval : m_intervals) {
            for (TimeInterval otherInterval : other.m_intervals) {
                result.add(interval.intersect(otherInterval));
            }
        }
        return result;
    }

    /**
     * Returns true if both collections are null or hold the same intervals.
     */
    public static boolean equals(TimeIntervalCollection left, TimeIntervalCollection right) {
        return left == null ? right == null : left.equals(right);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TimeIntervalCollection && m_intervals.equals(((TimeIntervalCollection) obj).m_intervals);
    }

    @Override
    public int hashCode() {
        return m_intervals.hashCode();
    }

    private final ArrayList<TimeInterval> m_intervals;
}
