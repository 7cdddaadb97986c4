package agi.foundation.navigation.datareaders;

import javax.annotation.Nonnull;

/**
 * Helpers for RINEX observation files.
 */
public final class RinexObservation
{
    private RinexObservation()
    {
    }

    /**
     * Gets the observation type of a RINEX 2 observation code.
     * @param code The two-character code, such as {@code "C1"} or {@code "L2"}.
     * @return The matching type, or {@link RinexObservationType#NONE} for a code that has no type.
     */
    @Nonnull
    public static RinexObservationType getObservationTypeFromString(String code)
    {
        switch (code)
        {
            case "L1":
                return RinexObservationType.L1;
            case "L2":
                return RinexObservationType.L2;
            case "C1":
                return RinexObservationType.C1;
            case "P1":
                return RinexObservationType.P1;
            case "P2":
                return RinexObservationType.P2;
            case "D1":
                return RinexObservationType.D1;
            case "D2":
                return RinexObservationType.D2;
            case "T1":
                return RinexObservationType.T1;
            case "T2":
                return RinexObservationType.T2;
            case "S1":
                return RinexObservationType.S1;
            case "S2":
                return RinexObservationType.S2;
            default:
                return RinexObservationType.NONE;
        }
    }
}
