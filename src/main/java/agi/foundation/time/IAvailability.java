package agi.foundation.time;

import javax.annotation.Nonnull;

/**
 * An object whose data is available only over some intervals of time.
 */
public interface IAvailability {
    /**
     * Returns true if the object is available at {@code date}.
     */
    boolean isAvailable(@Nonnull JulianDate date);

    /**
     * Returns the part of {@code consideredIntervals} over which the object is available.
     */
    TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals);
}
