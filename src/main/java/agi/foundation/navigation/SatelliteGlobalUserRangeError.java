package agi.foundation.navigation;

/**
 * The global average user range error that one satellite's broadcast orbit and clock errors cause
 * over the Earth, in meters, with the in-track orbit error.
 */
public class SatelliteGlobalUserRangeError
{
    private final double m_inTrackError;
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
        m_inTrackError = inTrackError;
        double radialMinusClock = 0.98 * radialError - clockError;
        m_globalUserRangeError = Math.sqrt(radialMinusClock * radialMinusClock
                + (inTrackError * inTrackError + crossTrackError * crossTrackError) / 49.0);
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
     * Gets the global average user range error, in meters.
     * @return The global user range error.
     */
    public final double getGlobalUserRangeError()
    {
        return m_globalUserRangeError;
    }
}
