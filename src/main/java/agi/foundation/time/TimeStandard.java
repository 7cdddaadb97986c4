package agi.foundation.time;

/**
 * A time scale in which a {@link JulianDate} is expressed.
 */
public enum TimeStandard {
    /** International Atomic Time (TAI). */
    INTERNATIONAL_ATOMIC_TIME,
    /** Coordinated Universal Time (UTC): TAI minus the leap seconds in effect. */
    COORDINATED_UNIVERSAL_TIME,
    /** GPS time: TAI minus 19 seconds, with no leap seconds. */
    GLOBAL_POSITIONING_SYSTEM_TIME;

    /**
     * Gets International Atomic Time (TAI).
     */
    public static TimeStandard getInternationalAtomicTime() {
        return INTERNATIONAL_ATOMIC_TIME;
    }

    /**
     * Gets Coordinated Universal Time (UTC).
     */
    public static TimeStandard getCoordinatedUniversalTime() {
        return COORDINATED_UNIVERSAL_TIME;
    }

    /**
     * Gets GPS time.
     */
    public static TimeStandard getGlobalPositioningSystemTime() {
        return GLOBAL_POSITIONING_SYSTEM_TIME;
    }
}
