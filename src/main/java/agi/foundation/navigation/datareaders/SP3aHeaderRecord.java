/*
 * Holds the values parsed from the header lines of an SP3 version a file. SP3aEphemeris.readFrom
 * creates one per read, fills it through the setters (marked deprecated and internal) and through
 * the two list getters, then attaches it to the ephemeris. String fields keep the raw column text,
 * except the agency, which readFrom trims.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.JulianDate;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class SP3aHeaderRecord
{
    /**
     * After a successful read this is "#a".
     */
    public final String getVersion()
    {
        return m_version;
    }
    @Deprecated
    @Internal
    public final void setVersion(String value)
    {
        m_version = value;
    }
    private String m_version;
    
    /**
     * Either "P" or "V" after a successful read.
     */
    public final String getPositionVelocityFlag()
    {
        return m_positionVelocityFlag;
    }
    @Deprecated
    @Internal
    public final void setPositionVelocityFlag(String value)
    {
        m_positionVelocityFlag = value;
    }
    private String m_positionVelocityFlag;

    @Nonnull
    public final JulianDate getStartEpoch()
    {
        return m_startEpoch;
    }
    @Deprecated
    @Internal
    public final void setStartEpoch(@Nonnull JulianDate value)
    {
        m_startEpoch = value;
    }
    /**
     * Starts as a new JulianDate, so the getter has a value before readFrom sets it.
     */
    @Nonnull
    private JulianDate m_startEpoch = new JulianDate();
    
    /**
     * Stored as a long although readFrom parses it as an int; it is the header's count and is not
     * checked against the epoch lines actually read.
     */
    public final long getNumberOfEpochs()
    {
        return m_numberOfEpochs;
    }
    @Deprecated
    @Internal
    public final void setNumberOfEpochs(long value)
    {
        m_numberOfEpochs = value;
    }
    private long m_numberOfEpochs;

    public final String getDataUsedDescriptor()
    {
        return m_dataUsedDescriptor;
    }
    @Deprecated
    @Internal
    public final void setDataUsedDescriptor(String value)
    {
        m_dataUsedDescriptor = value;
    }
    private String m_dataUsedDescriptor;

    public final String getCoordinateSystem()
    {
        return m_coordinateSystem;
    }
    @Deprecated
    @Internal
    public final void setCoordinateSystem(String value)
    {
        m_coordinateSystem = value;
    }
    private String m_coordinateSystem;

    public final String getOrbitType()
    {
        return m_orbitType;
    }
    @Deprecated
    @Internal
    public final void setOrbitType(String value)
    {
        m_orbitType = value;
    }
    private String m_orbitType;

    public final String getAgency()
    {
        return m_agency;
    }
    @Deprecated
    @Internal
    public final void setAgency(String value)
    {
        m_agency = value;
    }
    private String m_agency;

    @Nonnull
    public final GlobalPositioningSystemDate getStartEpochGps()
    {
        return m_startEpochGps;
    }
    @Deprecated
    @Internal
    public final void setStartEpochGps(@Nonnull GlobalPositioningSystemDate value)
    {
        m_startEpochGps = value;
    }
    @Nonnull
    private GlobalPositioningSystemDate m_startEpochGps = new GlobalPositioningSystemDate();

    public final double getEpochInterval()
    {
        return m_epochInterval;
    }
    @Deprecated
    @Internal
    public final void setEpochInterval(double value)
    {
        m_epochInterval = value;
    }
    private double m_epochInterval;

    public final int getStartModifiedJulianDate()
    {
        return m_startModifiedJulianDate;
    }
    @Deprecated
    @Internal
    public final void setStartModifiedJulianDate(int value)
    {
        m_startModifiedJulianDate = value;
    }
    /**
     * The integer day here and the fractional day below are kept separately, exactly as read;
     * nothing combines them or compares them with the start epoch.
     */
    private int m_startModifiedJulianDate;

    public final double getStartFractionalDay()
    {
        return m_startFractionalDay;
    }
    @Deprecated
    @Internal
    public final void setStartFractionalDay(double value)
    {
        m_startFractionalDay = value;
    }
    private double m_startFractionalDay;

    /**
     * The count as written in the header; it can differ from the size of getPseudoRandomNumbers,
     * which holds only nonzero entries.
     */
    public final int getNumberOfSats()
    {
        return m_numberOfSats;
    }
    @Deprecated
    @Internal
    public final void setNumberOfSats(int value)
    {
        m_numberOfSats = value;
    }
    private int m_numberOfSats;

    /**
     * Returns the mutable list itself; readFrom adds up to 85 nonzero PRNs to it in file order.
     */
    @Nonnull
    public final ArrayList<Integer> getPseudoRandomNumbers()
    {
        return m_pseudoRandomNumbers;
    }
    @Nonnull
    private final ArrayList<Integer> m_pseudoRandomNumbers;

    /**
     * Returns the mutable list itself, with one entry per field (zeros included). Because the PRN
     * list skips zeros, the two lists can differ in length and index.
     */
    @Nonnull
    public final ArrayList<Integer> getAccuracies()
    {
        return m_accuracies;
    }
    @Nonnull
    private final ArrayList<Integer> m_accuracies = new ArrayList<Integer>();

    /**
     * Four header lines, each followed by a newline.
     */
    public final String getComment()
    {
        return m_comment;
    }
    @Deprecated
    @Internal
    public final void setComment(String value)
    {
        m_comment = value;
    }
    private String m_comment;

    public SP3aHeaderRecord()
    {
        m_pseudoRandomNumbers = new ArrayList<Integer>();
    }
}
