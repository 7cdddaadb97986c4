/*
 * Names each assessed-accuracy quantity and gives it a fixed integer code for conversion. There
 * are signal-in-space and total values, each for X, Y, Z, XY, position and time, plus one-sigma
 * signal-in-space variants. getValue returns an enumerator's code, getFromValue maps a code back,
 * and getDefault returns XSIGNAL_IN_SPACE.
 */
package agi.foundation.navigation;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

public enum NavigationAccuracyAssessedType implements Enumeration
{
	XSIGNAL_IN_SPACE(0),

	YSIGNAL_IN_SPACE(1),

	ZSIGNAL_IN_SPACE(2),

	XYSIGNAL_IN_SPACE(3),

	POSITION_SIGNAL_IN_SPACE(4),

	TIME_SIGNAL_IN_SPACE(5),

	XTOTAL(6),

	YTOTAL(7),

	ZTOTAL(8),

	XYTOTAL(9),

	POSITION_TOTAL(10),

	TIME_TOTAL(11),


	/**
	 * In this group time has code 15 and position code 16, the reverse of their order among the
	 * first twelve codes.
	 */
	XSIGNAL_IN_SPACE_ONE_SIGMA(12),

	YSIGNAL_IN_SPACE_ONE_SIGMA(13),

	ZSIGNAL_IN_SPACE_ONE_SIGMA(14),

	TIME_SIGNAL_IN_SPACE_ONE_SIGMA(15),

	POSITION_SIGNAL_IN_SPACE_ONE_SIGMA(16),

	XYSIGNAL_IN_SPACE_ONE_SIGMA(17);

	private final int value;

	private NavigationAccuracyAssessedType(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return this.value;
	}

	@Nonnull
	public static NavigationAccuracyAssessedType getFromValue(int value)
	{
		// Any code outside 0 to 17, such as 18 or -1, falls through to the exception below.
		switch (value)
		{
			case 0:
				return XSIGNAL_IN_SPACE;
			case 1:
				return YSIGNAL_IN_SPACE;
			case 2:
				return ZSIGNAL_IN_SPACE;
			case 3:
				return XYSIGNAL_IN_SPACE;
			case 4:
				return POSITION_SIGNAL_IN_SPACE;
			case 5:
				return TIME_SIGNAL_IN_SPACE;
			case 6:
				return XTOTAL;
			case 7:
				return YTOTAL;
			case 8:
				return ZTOTAL;
			case 9:
				return XYTOTAL;
			case 10:
				return POSITION_TOTAL;
			case 11:
				return TIME_TOTAL;
			case 12:
				return XSIGNAL_IN_SPACE_ONE_SIGMA;
			case 13:
				return YSIGNAL_IN_SPACE_ONE_SIGMA;
			case 14:
				return ZSIGNAL_IN_SPACE_ONE_SIGMA;
			case 15:
				return TIME_SIGNAL_IN_SPACE_ONE_SIGMA;
			case 16:
				return POSITION_SIGNAL_IN_SPACE_ONE_SIGMA;
			case 17:
				return XYSIGNAL_IN_SPACE_ONE_SIGMA;
		}

		throw new IllegalArgumentException("Undefined enum value.");
	}
	
	@Nonnull
	public static NavigationAccuracyAssessedType getDefault()
	{
		return XSIGNAL_IN_SPACE;
	}
}
