package agi.foundation.navigation;

/**
 * The range error of one satellite along the line of sight to a receiver, in meters.
 */
public class SatelliteUserRangeError
{
    private final double m_userRangeError;
    private final double m_userRangeErrorSigma;

    /**
     * Initializes a new instance.
     * @param userRangeError The signed user range error, in meters.
     * @param userRangeErrorSigma The one-sigma uncertainty of the user range error, in meters.
     */
    public SatelliteUserRangeError(double userRangeError, double userRangeErrorSigma)
    {
        m_userRangeError = userRangeError;
        m_userRangeErrorSigma = userRangeErrorSigma;
    }

    /**
     * Gets the signed user range error, in meters.
     * @return The user range error.
     */
    public final double getUserRangeError()
    {
        return m_userRangeError;
    }

    /**
     * Gets the one-sigma uncertainty of the user range error, in meters.
     * @return The user range error sigma.
     */
    public final double getUserRangeErrorSigma()
    {
        return m_userRangeErrorSigma;
    }
}
