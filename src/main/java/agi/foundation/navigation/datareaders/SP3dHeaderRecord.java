package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
* Represents the data retrieved from the header of an SP3d file.
*/
public class SP3dHeaderRecord
{
    /**
     * There is no setter; callers add entries through getAccuracies(), in the same order as the
     * satellite identifiers.
     */
    @Nonnull
    private final ArrayList<Integer> m_accuracies;
    @Nonnull
    private final ArrayList<SatelliteIdentifier> m_satelliteIdentifiers;

    /**
     * Lists start empty. Strings are null and numbers zero until set.
     */
    public SP3dHeaderRecord()
    {
        m_accuracies = new ArrayList<Integer>();
        m_satelliteIdentifiers = new ArrayList<SatelliteIdentifier>();
    }

    /**
     * SP3 Version.
     */
    public final String getVersion()
    {
        return m_version;
    }

    private String m_version;

    /**
     * Setters assign the value as given, without validation.
     */
    @Deprecated
    @Internal
    public final void setVersion(String value)
    {
        m_version = value;
    }

    /**
     * P – Position (only) V - Position and velocity.
     */
    public final String getPositionVelocityFlag()
    {
        return m_positionVelocityFlag;
    }

    private String m_positionVelocityFlag;

    @Deprecated
    @Internal
    public final void setPositionVelocityFlag(String value)
    {
        m_positionVelocityFlag = value;
    }

    /**
     * start epoch of first record.
     */
    @Nonnull
    public final JulianDate getStartEpoch()
    {
        return m_startEpoch;
    }

    /**
     * A default JulianDate so the getter has a non-null value before any setter runs.
     */
    @Nonnull
    private JulianDate m_startEpoch = new JulianDate();

    @Deprecated
    @Internal
    public final void setStartEpoch(@Nonnull JulianDate value)
    {
        m_startEpoch = value;
    }

    /**
     * number of epochs.
     */
    public final long getNumberOfEpochs()
    {
        return m_numberOfEpochs;
    }

    private long m_numberOfEpochs;

    @Deprecated
    @Internal
    public final void setNumberOfEpochs(long value)
    {
        m_numberOfEpochs = value;
    }

    /**
     * type of data used. Free form text.
     */
    public final String getDataUsedDescriptor()
    {
        return m_dataUsedDescriptor;
    }

    private String m_dataUsedDescriptor;

    @Deprecated
    @Internal
    public final void setDataUsedDescriptor(String value)
    {
        m_dataUsedDescriptor = value;
    }

    /**
     * coordinate system (ITRF00, IGS08, etc.).
     */
    public final String getCoordinateSystem()
    {
        return m_coordinateSystem;
    }

    private String m_coordinateSystem;

    @Deprecated
    @Internal
    public final void setCoordinateSystem(String value)
    {
        m_coordinateSystem = value;
    }

    /**
     * orbit type.
     */
    public final String getOrbitType()
    {
        return m_orbitType;
    }

    private String m_orbitType;

    @Deprecated
    @Internal
    public final void setOrbitType(String value)
    {
        m_orbitType = value;
    }

    /**
     * agency code that provided the data (5 characters).
     */
    public final String getAgency()
    {
        return m_agency;
    }

    private String m_agency;

    @Deprecated
    @Internal
    public final void setAgency(String value)
    {
        m_agency = value;
    }

    /**
     * gps start epoch.
     */
    @Nonnull
    public final GlobalPositioningSystemDate getStartEpochGps()
    {
        return m_startEpochGps;
    }

    /**
     * A default GPS date so the getter has a non-null value before any setter runs.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_startEpochGps = new GlobalPositioningSystemDate();

    @Deprecated
    @Internal
    public final void setStartEpochGps(@Nonnull GlobalPositioningSystemDate value)
    {
        m_startEpochGps = value;
    }

    /**
     * epoch Rate. number of seconds between records.
     */
    public final double getEpochInterval()
    {
        return m_epochInterval;
    }

    private double m_epochInterval;

    @Deprecated
    @Internal
    public final void setEpochInterval(double value)
    {
        m_epochInterval = value;
    }

    /**
     * mjd Start of first record. MJD is the number of days from Nov 17, 1858 at midnight.
     */
    public final int getStartModifiedJulianDate()
    {
        return m_startModifiedJulianDate;
    }

    /**
     * Holds the whole days only. For example, 58000 with a fraction of 0.5 is 58000.5 days, noon
     * of that day.
     */
    private int m_startModifiedJulianDate;

    @Deprecated
    @Internal
    public final void setStartModifiedJulianDate(int value)
    {
        m_startModifiedJulianDate = value;
    }

    /**
     * Fraction of day for MJD start.
     */
    public final double getStartFractionalDay()
    {
        return m_startFractionalDay;
    }

    private double m_startFractionalDay;

    @Deprecated
    @Internal
    public final void setStartFractionalDay(double value)
    {
        m_startFractionalDay = value;
    }

    /**
     * number of satellites given in the file.
     */
    public final int getNumberOfSats()
    {
        return m_numberOfSats;
    }

    /**
     * Stored independently of the identifier list size, and not checked against it.
     */
    private int m_numberOfSats;

    @Deprecated
    @Internal
    public final void setNumberOfSats(int value)
    {
        m_numberOfSats = value;
    }

    /**
     * satellite IDs of the satellites given in the file (and in the order they are specified).
     */
    @Nonnull
    public final ArrayList<SatelliteIdentifier> getSatelliteIdentifiers()
    {
        // The live list is returned, not a copy. Changes made through it are visible to every
        // later caller.
        return m_satelliteIdentifiers;
    }

    /**
     * accuracies of the satellites given in the file (and in the order they are specified).
     */
    @Nonnull
    public final ArrayList<Integer> getAccuracies()
    {
        return m_accuracies;
    }

    /**
     * gPS file type descriptor (i.e. G or R for GPS or GLONASS).
     */
    public final char getFileTypeDescriptor()
    {
        return m_fileTypeDescriptor;
    }

    private char m_fileTypeDescriptor;

    @Deprecated
    @Internal
    public final void setFileTypeDescriptor(char value)
    {
        m_fileTypeDescriptor = value;
    }

    /**
     * (0-3 characters) Time description. Time system is one of the following: GPS, UTC, TAI.
     */
    public final String getTimeReference()
    {
        return m_timeReference;
    }

    private String m_timeReference;

    @Deprecated
    @Internal
    public final void setTimeReference(String value)
    {
        m_timeReference = value;
    }

    /**
     * base used for the PV standard deviation.
     */
    public final double getPVStandardDeviationBase()
    {
        return m_pvStandardDeviationBase;
    }

    private double m_pvStandardDeviationBase;

    @Deprecated
    @Internal
    public final void setPVStandardDeviationBase(double value)
    {
        m_pvStandardDeviationBase = value;
    }

    /**
     * base used for the Clock standard deviation.
     */
    public final double getClockStandardDeviationBase()
    {
        return m_clockStandardDeviationBase;
    }

    private double m_clockStandardDeviationBase;

    @Deprecated
    @Internal
    public final void setClockStandardDeviationBase(double value)
    {
        m_clockStandardDeviationBase = value;
    }

    /**
     * comment in the file header.
     */
    public final String getComment()
    {
        return m_comment;
    }

    private String m_comment;

    @Deprecated
    @Internal
    public final void setComment(String value)
    {
        m_comment = value;
    }

    /**
     * a Time Standard object that represents the {@link #getTimeReference()} value.
     */
    @Nonnull
    public final TimeStandard getTimeStandard()
    {
        // Guarding null matters because switching on a null String throws NullPointerException
        // instead of the intended InvalidDataException.
        if (m_timeReference != null)
        {
            // Only the exact, case-sensitive strings "GPS", "TAI" and "UTC" map to a standard.
            // Anything else, including padded text, throws.
            switch (m_timeReference)
            {
                case "GPS":
                    return TimeStandard.getGlobalPositioningSystemTime();
                case "TAI":
                    return TimeStandard.getInternationalAtomicTime();
                case "UTC":
                    return TimeStandard.getCoordinatedUniversalTime();
                // Unmatched values leave the switch and reach the throw.
                default:
                    // Fall-through
            }
        }

        throw new InvalidDataException(Localization.getSP3DTimeTypeNotSupported());
    }
}
