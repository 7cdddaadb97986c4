/*
 * Holds one satellite's data for an epoch: a pseudo-random number, its character, the L1 and L2
 * wavelength values, and four lists that run in parallel, so index k in the observations,
 * observation types, loss-of-lock indicators and signal strengths all describe the same
 * observation slot. The sized constructor sets how many slots there are. The copy constructor
 * gives each copy its own lists.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.ArrayHelper;

import java.util.ArrayList;
import java.util.List;

public class RinexObservationSatRecord
{
    /**
     * Leaves every list null and the count at zero, so the list getters return null until their
     * setters are called.
     */
    public RinexObservationSatRecord()
	{
    }
	
	/**
	 * Builds each list from a new array of maxObservations elements, so the numbers start at zero
	 * and the types start null; the PRN of -1 and the character 'X' are placeholders until a
	 * reader sets them.
	 */
	public RinexObservationSatRecord(int maxObservations) {
        m_pseudoRandomNumber = -1;
        m_prnCharacter = 'X';
        m_wavelengthL1 = 0;
        m_wavelengthL2 = 0;

        m_numberOfObservations = maxObservations;
        m_observations = ArrayHelper.arrayAsList(new double[m_numberOfObservations]);
        m_observationTypes = ArrayHelper.arrayAsList(new RinexObservationType[m_numberOfObservations]);
        m_lossOfLockIndicators = ArrayHelper.arrayAsList(new int[m_numberOfObservations]);
        m_signalStrengths = ArrayHelper.arrayAsList(new int[m_numberOfObservations]);
    }

    /**
     * The new ArrayList copies mean later set calls on this record's lists do not reach copyRec; a
     * source made with the no-argument constructor has null lists and makes this throw.
     */
    public RinexObservationSatRecord(RinexObservationSatRecord copyRec) {
        m_pseudoRandomNumber = copyRec.m_pseudoRandomNumber;
        m_prnCharacter = copyRec.m_prnCharacter;
        m_wavelengthL1 = copyRec.m_wavelengthL1;
        m_wavelengthL2 = copyRec.m_wavelengthL2;
        m_numberOfObservations = copyRec.getNumberOfObservations();
        m_observations = new ArrayList<Double>(copyRec.m_observations);
        m_observationTypes = new ArrayList<RinexObservationType>(copyRec.m_observationTypes);
        m_lossOfLockIndicators = new ArrayList<Integer>(copyRec.m_lossOfLockIndicators);
        m_signalStrengths = new ArrayList<Integer>(copyRec.m_signalStrengths);
    }

    public final int getPseudoRandomNumber()
	{
        return m_pseudoRandomNumber;
    }
	
	public final void setPseudoRandomNumber(int value)
	{
		m_pseudoRandomNumber = value;
	}
	
	public final char getPseudoRandomNumberCharacter()
	{
        return m_prnCharacter;
    }
	
	public final void setPseudoRandomNumberCharacter(char value)
	{
		m_prnCharacter = value;
	}

    public final int getWavelengthL1()
	{
        return m_wavelengthL1;
    }
	
	public final void setWavelengthL1(int value)
	{
		m_wavelengthL1 = value;
	}

    public final int getWavelengthL2()
	{
        return m_wavelengthL2;
    }
	
	public final void setWavelengthL2(int value)
	{
		m_wavelengthL2 = value;
	}

    /**
     * Fixed by the constructor; the list setters do not change it, so a replacement list should
     * keep the same length.
     */
    public final int getNumberOfObservations()
	{
        return m_numberOfObservations;
    }

    public final List<Double> getObservations()
	{
        return m_observations;
    }
	
	public final void setObservations(List<Double> value)
	{
		m_observations = value;
	}

    public final List<RinexObservationType> getObservationTypes()
	{
        return m_observationTypes;
    }
	
	public final void setObservationTypes(List<RinexObservationType> value)
	{
		m_observationTypes = value;
	}

    public final List<Integer> getLossOfLockIndicators()
	{
        return m_lossOfLockIndicators;
    }
	
	public final void setLossOfLockIndicators(List<Integer> value)
	{
		m_lossOfLockIndicators = value;
	}

    public final List<Integer> getSignalStrengths()
	{
        return m_signalStrengths;
    }
	
	public final void setSignalStrengths(List<Integer> value)
	{
		m_signalStrengths = value;
	}

    private int m_numberOfObservations;
    private int m_pseudoRandomNumber;
    private char m_prnCharacter;
    private int m_wavelengthL1;
    private int m_wavelengthL2;

    private List<Double> m_observations;
    private List<RinexObservationType> m_observationTypes;
    private List<Integer> m_lossOfLockIndicators;
    private List<Integer> m_signalStrengths;
}
