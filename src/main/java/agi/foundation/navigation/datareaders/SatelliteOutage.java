package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DateTimeHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.time.TimeInterval;

import javax.annotation.Nonnull;

/**
 * A satellite outage.
 */
public class SatelliteOutage
{
    /**
     * Constructs a satellite outage from supplied arguments.
     * @param satelliteVehicleNumber Satellite Vehicle Number.
     * @param pseudoRandomNumber Pseudo-random Number.
     * @param outageType Outage type.
     * @param nanuType Notice Advisory to Navstar User (NANU) type.
     * @param outageSource Source of the outage.
     * @param outageReference Reference for the outage.
     * @param outageTimeInterval Time interval for the outage.
     */
    public SatelliteOutage(
        int satelliteVehicleNumber,
        int pseudoRandomNumber,
        @Nonnull OutageType outageType,
        @Nonnull NanuType nanuType,
        String outageSource,
        String outageReference,
        TimeInterval outageTimeInterval)
    {
        m_satelliteVehicleNumber = satelliteVehicleNumber;
        m_pseudoRandomNumber = pseudoRandomNumber;
        // The outage type, NANU type, source and reference are held in a new details object built
        // here.
        m_details = new SatelliteOutageDetails(outageType, nanuType, outageSource, outageReference);
        // The interval is stored as given. toString requires it to be non-null.
        m_outageTimeInterval = outageTimeInterval;
    }

    /**
     * Gets the Satellite Vehicle Number.
     */
    public final int getSatelliteVehicleNumber()
    {
        return m_satelliteVehicleNumber;
    }

    private int m_satelliteVehicleNumber;

    /**
     * Gets the Pseudo Random Number.
     */
    public final int getPseudoRandomNumber()
    {
        return m_pseudoRandomNumber;
    }

    private int m_pseudoRandomNumber;

    /**
     * Gets the details of the outage.
     */
    public final SatelliteOutageDetails getDetails()
    {
        return m_details;
    }

    private SatelliteOutageDetails m_details;

    /**
     * Gets the time interval corresponding to the satellite outage.
     */
    public final TimeInterval getOutageTimeInterval()
    {
        return m_outageTimeInterval;
    }

    private TimeInterval m_outageTimeInterval;

    /**
     * Provides a string representation of the SatelliteOutage.
     * @return A string containing PRN, SVN, Outage Start Time, Outage Duration, and OutageType.
     */
    @Override
    public String toString()
    {
        // Placeholder {4}, the outage type, is printed first, so the argument order differs from
        // the text order. The start date format depends on the current culture. The duration is in
        // total days, for example 1.5 for 36 hours.
        return StringHelper.format(
            CultureInfoHelper.getCurrentCulture(),
            "{4}: PRN: {0}, SVN: {1}, Outage Start: {2}, Outage Duration: {3}",
            m_pseudoRandomNumber,
            m_satelliteVehicleNumber,
            DateTimeHelper.toShortDateString(m_outageTimeInterval.getStart().toDateTime()),
            m_outageTimeInterval.toDuration().getTotalDays(),
            m_details.getOutageType().toString());
    }
}
