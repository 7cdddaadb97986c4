package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Defines the different Navigation discrete categories for NANU messages.
 */
public enum NanuType implements Enumeration {
    /**
     * A herald for an unusable spacecraft due to planned maneuvers.  Normally this will be followed by another message (typically an FCSTMX message), indicating when the maneuvers are expected to be complete.
     */
    FCSTDV(0),
    /**
     * A herald for an unusable spacecraft due to planned or unplanned maneuvers, or expected outages.
     */
    FCSTMX(1),
    /**
     * A forecast indicates planned or unplanned outages that are no more than six hours in duration.  Normally these will be superseded by an FCSTCANC message, or an FCSTSUMM message.
     */
    FCSTEXTD(2),
    /**
     * The complete summary of a forecast unusability.
     */
    FCSTSUMM(3),
    /**
     * Notice that previously declared unusability is no longer needed.  This message is intended for use with outages that are of short duration (six hours or less), when the spacecraft ceases to be unusable before the stated start time, or if a planned outage that has not yet started is no longer needed.
     */
    FCSTCANC(4),
    /**
     * Notice of the return of a spacecraft to service, by resumption of full-accuracy navigation services.
     */
    FCSTRESCD(5),
    /**
     * Notice of unusability due to normal station-keeping or non-maneuver operations, where this normal nominal status is broken by unexpected orbit motion.  This message is also used to announce that the position errors expected in a forecast status note are greater than expected.  Once the spacecraft has resumed usability, the USABINIT message is typically sent to begin the pattern again.
     */
    FCSTUUFN(6),
    /**
     * Notice of unusability from which recovery is uncertain.
     */
    UNUSUFN(7),
    /**
     * A herald message notifying users of unusability that may last for 24 hours or more.
     */
    UNUSABLE(8),
    /**
     * A herald message very much like the UNUSABLE type, but for cases where a reliable data extraction cannot be computed because it is more than eight hours beyond the latest reference time.
     */
    UNUNOREF(9),
    /**
     * Notice that initial certification of accuracy has been completed, and that a spacecraft is now usable.  The satellite may be unhealthy during this time period.  This message is for first-time usability only.  For cases where there has been a significant period of unusability, and then resumption of normal service (for example, station-keeping due to out-of-plane errors), the RESCD message is particularly appropriate.
     */
    USABINIT(10),
    /**
     * Notice of any time updates, insertion or deletion of seconds.
     */
    LEAPSEC(11),
    /**
     * Any U.S. Coast Guard notice that is scarcely related to navigation.
     */
    GENERAL(12),
    /**
     * Notice that a spacecraft has been launched
     */
    LAUNCH(13),
    /**
     * Notice of an expected decommissioning.
     */
    DECOM(14),
    /**
     * Indicates the absence of any messages from an entity for a time period.
     */
    NONE(15);

    /**
     * Codes run from 0 to 15 in declaration order. getValue is the code to rely on, so reordering
     * constants must not change these numbers.
     */
    private final int value;

    private NanuType(int value) {
        this.value = value;
    }

    /**
     * Gets the enum numeric value.
     *
     * @return the value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Gets a NanuType from a numeric value.
     *
     * @param value the value to convert into an enum
     * @return the NanuType
     */
    @Nonnull
    public static NanuType getFromValue(int value) {
        // Inverse of getValue for codes 0 to 15; out-of-range codes throw
        // IllegalArgumentException. Adding a constant needs a new case here too, or its code will
        // not map back to it.
        switch (value) {
            case 0:
                return FCSTDV;
            case 1:
                return FCSTMX;
            case 2:
                return FCSTEXTD;
            case 3:
                return FCSTSUMM;
            case 4:
                return FCSTCANC;
            case 5:
                return FCSTRESCD;
            case 6:
                return FCSTUUFN;
            case 7:
                return UNUSUFN;
            case 8:
                return UNUSABLE;
            case 9:
                return UNUNOREF;
            case 10:
                return USABINIT;
            case 11:
                return LEAPSEC;
            case 12:
                return GENERAL;
            case 13:
                return LAUNCH;
            case 14:
                return DECOM;
            case 15:
                return NONE;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Gets the default value of the Enum type.
     *
     * @return the default value.
     */
    @Nonnull
    public static NanuType getDefault() {
        // The default is FCSTDV, the constant with code 0.
        return FCSTDV;
    }
}
