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
 * Represents the data retrieved from the header of an SP3c file.
 */
public class SP3cHeaderRecord
{
    /**
     * Filled in place by callers through getAccuracies(); there is no setter, and each entry lines
     * up by index with m_satelliteIdentifiers.
     */
    @Nonnull
    private final ArrayList<Integer> m_accuracies;
    @Nonnull
    private final ArrayList<SatelliteIdentifier> m_satelliteIdentifiers;

    /**
     * Both lists start empty. String fields stay null and numeric fields stay zero until their
     * setters run.
     */
    public SP3cHeaderRecord()
    {
        m_accuracies = new ArrayList<Integer>();
        m_satelliteIdentifiers = new ArrayList<SatelliteIdentifier>();
    }

    /**
     * Gets SP3c Version.
     */
    public final String getVersion()
    {
        return m_version;
    }

    private String m_version;

    /**
     * Each setter stores its value as given, with no parsing or range check.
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
     * Gets the epoch of the first record.
     */
    @Nonnull
    public final JulianDate getStartEpoch()
    {
        return m_startEpoch;
    }

    /**
     * Starts as a default JulianDate, so the getter never returns null even if no start epoch was
     * set.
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
     * Gets the number of epochs (time tags) in the file.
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
     * Gets the type of data used.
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
     * Gets the coordinate system (ITRF00, IGS08, etc.)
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
     * Gets the orbit type.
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
     * Agency code that provided the data (5 characters).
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
     * Gets the GPS start epoch.
     */
    @Nonnull
    public final GlobalPositioningSystemDate getStartEpochGps()
    {
        return m_startEpochGps;
    }

    /**
     * Starts as a default GlobalPositioningSystemDate, so the getter has a value before the setter
     * is called.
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
     * Gets the epoch interval. This is the number of seconds between records in the file.
     */
    public final double getEpochInterval()
    {
        return m_epochInterval;
    }

    /**
     * The interval is in seconds. For example, 900.0 with 96 epochs spans 95 gaps, which is 85500
     * seconds.
     */
    private double m_epochInterval;

    @Deprecated
    @Internal
    public final void setEpochInterval(double value)
    {
        m_epochInterval = value;
    }

    /**
     * Gets the Modified Julian Date of the first record. The MJD is the number of days from Nov 17, 1858 at midnight.
     */
    public final int getStartModifiedJulianDate()
    {
        return m_startModifiedJulianDate;
    }

    /**
     * The whole day count is kept apart from the day fraction. For example, 58000 with a fraction
     * of 0.25 means 58000.25 days, or 06:00 on that day.
     */
    private int m_startModifiedJulianDate;

    @Deprecated
    @Internal
    public final void setStartModifiedJulianDate(int value)
    {
        m_startModifiedJulianDate = value;
    }

    /**
     * Gets the fractional day in a Modified Julian Date.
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
     * Gets the number of satellites given in the file.
     */
    public final int getNumberOfSats()
    {
        return m_numberOfSats;
    }

    /**
     * This count is stored on its own and is not derived from the identifier list. Nothing here
     * keeps the two in step.
     */
    private int m_numberOfSats;

    @Deprecated
    @Internal
    public final void setNumberOfSats(int value)
    {
        m_numberOfSats = value;
    }

    /**
     * Gets the satellite IDs of the satellites given in the file (and in the order they are specified).
     */
    @Nonnull
    public final ArrayList<SatelliteIdentifier> getSatelliteIdentifiers()
    {
        // Returns the live list rather than a copy. Additions by the reader or by callers show up
        // in later calls.
        return m_satelliteIdentifiers;
    }

    /**
     * Gets the list of accuracies for each satellite given in the file (and in the order they are specified).
     */
    @Nonnull
    public final ArrayList<Integer> getAccuracies()
    {
        return m_accuracies;
    }

    /**
     * Gets the GPS file type descriptor (i.e. G or R for GPS or GLONASS).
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
     * Gets (0-3 characters) Time description. Time system is one of the following: GPS, UTC, TAI.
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
     * Gets the base used for the PV standard deviation.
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
     * Gets the base used for the Clock standard deviation.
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
     * Gets the comment in the file header.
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
     * Gets the time standard object that represents the {@link #getTimeReference()} value.
     */
    @Nonnull
    public final TimeStandard getTimeStandard()
    {
        // A String switch on null throws NullPointerException, so null is turned away first and
        // ends at the InvalidDataException below.
        if (m_timeReference != null)
        {
            // Matching is exact and case-sensitive. Lower-case or padded text such as "gps" or
            // "GPS " is not matched.
            switch (m_timeReference)
            {
                case "GPS":
                    return TimeStandard.getGlobalPositioningSystemTime();
                case "TAI":
                    return TimeStandard.getInternationalAtomicTime();
                case "UTC":
                    return TimeStandard.getCoordinatedUniversalTime();
                // Any other text leaves the switch and falls through to the throw below.
                default:
                    // Fall-through
            }
        }

        throw new InvalidDataException(Localization.getSP3CTimeTypeNotSupported());
    }
}
