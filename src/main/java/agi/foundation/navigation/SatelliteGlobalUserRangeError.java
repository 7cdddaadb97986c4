package agi.foundation.navigation;

/**
 * The errors of one satellite's broadcast orbit and clock, in meters, and the global average
 * user range error they cause over the Earth.
 */
public class SatelliteGlobalUserRangeError
{
    private final double m_radialError;
    private final double m_inTrackError;
    private final double m_crossTrackError;
    private final double m_clockError;
    private final double m_globalUserRangeError;

    /**
     * Initializes a new instance; the global user range error is
     * sqrt((0.98·radial − clock)² + (inTrack² + crossTrack²)/49).
     * @param radialError The radial orbit error, in meters.
     * @param inTrackError The in-track orbit error, in meters.
     * @param crossTrackError The cross-track orbit error, in meters.
     * @param clockError The clock error, in meters.
     */
    public SatelliteGlobalUserRangeError(double radialError, double inTrackError, double crossTrackError, double clockError)
    {
        m_radialError = radialError;
        m_inTrackError = inTrackError;
        m_crossTrackError = crossTrackError;
        m_clockError = clockError;
        double radialMinusClock = 0.98 * radialError - clockError;
        m_globalUserRangeError = Math.sqrt(radialMinusClock * radialMinusClock
                + (inTrackError * inTrackError + crossTrackError * crossTrackError) / 49.0);
    }

    /**
     * Gets the radial orbit error, in meters.
     * @return The radial error.
     */
    public final double getRadialError()
    {
        return m_radialError;
    }

    /**
     * Gets the in-track orbit error, in meters.
     * @return The in-track error.
     */
    public final double getInTrackError()
    {
        return m_inTrackError;
    }

    /**
     * Gets the cross-track orbit error, in meters.
     * @return The cross-track error.
     */
    public final double getCrossTrackError()
    {
        return m_crossTrackError;
    }

    /**
     * Gets the clock error, in meters.
     * @return The clock error.
     */
    public final double getClockError()
    {
        return m_clockError;
    }

    /**
     * Gets the global average user range error, in meters.
     * @return The global user range error.
     */
    public final double getGlobalUserRangeError()
    {
        return m_globalUserRangeError;
    }
}
