/*
 * Names the observation kinds with fixed integer codes 0 to 11, NONE being 11. getFromValue turns
 * a code back into its constant and getDefault gives L1, the constant with code 0.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

public enum RinexObservationType implements Enumeration
{
    L1(0),
    L2(1),
    C1(2),
    P1(3),
    P2(4),
    D1(5),
    D2(6),
    T1(7),
    T2(8),
    S1(9),
    S2(10),
    NONE(11);

    private RinexObservationType(int value)
    {
        this.value = value;
    }

    private final int value;

    public int getValue()
    {
        return this.value;
    }

    @Nonnull
    public static RinexObservationType getFromValue(int value)
    {
        // For example, 9 gives S1, while 12 or -1 reaches the default branch and throws
        // IllegalArgumentException instead of returning a fallback.
        switch (value)
        {
            case 0:
                return L1;
            case 1:
                return L2;
            case 2:
                return C1;
            case 3:
                return P1;
            case 4:
                return P2;
            case 5:
                return D1;
            case 6:
                return D2;
            case 7:
                return T1;
            case 8:
                return T2;
            case 9:
                return S1;
            case 10:
                return S2;
            case 11:
                return NONE;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }

    }

    @Nonnull
    public static RinexObservationType getDefault()
    {
        return L1;
    }
}
