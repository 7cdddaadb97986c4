package agi.foundation;

/**
 * The messages of the library's exceptions, in English.
 */
public final class Localization {
    private Localization() {
    }

    /**
     * Gets the message "The almanac data could not be downloaded.".
     *
     * @return The message.
     */
    public static String getAlmanacDataDownloadFailed() {
        return "The almanac data could not be downloaded.";
    }

    /**
     * Gets the message "The custom confidence interval multipliers are invalid: 101 lines of four comma-separated numbers (index and three multipliers) are required.".
     *
     * @return The message.
     */
    public static String getConfidenceIntervalCustomMultipliersInvalidData() {
        return "The custom confidence interval multipliers are invalid: 101 lines of four comma-separated numbers (index and three multipliers) are required.";
    }

    /**
     * Gets the message "The confidence level must be greater than 0 and at most 100.".
     *
     * @return The message.
     */
    public static String getConfidenceLevelMustBeWithinRange() {
        return "The confidence level must be greater than 0 and at most 100.";
    }

    /**
     * Gets the message "The performance assessment file has no data for PRN {@literal {0}} at the requested time, and extrapolation is not enabled.". It is a composite format: {@code {0}} stands for the PRN.
     *
     * @return The message.
     */
    public static String getExtrapolationNotEnabled() {
        return "The performance assessment file has no data for PRN {0} at the requested time, and extrapolation is not enabled.";
    }

    /**
     * Gets the message "The GPS receiver must have at least four channels.".
     *
     * @return The message.
     */
    public static String getGpsReceiverMustHaveFourChannels() {
        return "The GPS receiver must have at least four channels.";
    }

    /**
     * Gets the message "The GPS satellite information data is invalid.".
     *
     * @return The message.
     */
    public static String getGpsSatelliteInformationInvalid() {
        return "The GPS satellite information data is invalid.";
    }

    /**
     * Gets the message "The object does not provide an IGpsReceiverService.".
     *
     * @return The message.
     */
    public static String getIGpsReceiverServiceUnavailable() {
        return "The object does not provide an IGpsReceiverService.";
    }

    /**
     * Gets the message "The maximum value cannot be less than the minimum value.".
     *
     * @return The message.
     */
    public static String getMaximumCannotBeLessThanMinimum() {
        return "The maximum value cannot be less than the minimum value.";
    }

    /**
     * Gets the message "At least four satellites with performance assessment data are required to compute the assessed navigation accuracy.".
     *
     * @return The message.
     */
    public static String getNotEnoughSatellitesForAssessedAccuracy() {
        return "At least four satellites with performance assessment data are required to compute the assessed navigation accuracy.";
    }

    /**
     * Gets the message "At least four satellites with prediction support data are required to compute the predicted navigation accuracy.".
     *
     * @return The message.
     */
    public static String getNotEnoughSatellitesForPredictedAccuracy() {
        return "At least four satellites with prediction support data are required to compute the predicted navigation accuracy.";
    }

    /**
     * Gets the message "A platform of the constellation does not have a GpsSatelliteExtension.".
     *
     * @return The message.
     */
    public static String getOutagePlatformDoesNotHaveGpsSatelliteExtension() {
        return "A platform of the constellation does not have a GpsSatelliteExtension.";
    }

    /**
     * Gets the message "The performance assessment file could not be downloaded.".
     *
     * @return The message.
     */
    public static String getPafDataDownloadFailed() {
        return "The performance assessment file could not be downloaded.";
    }

    /**
     * Gets the message "The records of a performance assessment file must be sorted by valid date, in ascending order.".
     *
     * @return The message.
     */
    public static String getPerformanceAssessmentFileRecordsMustBeSorted() {
        return "The records of a performance assessment file must be sorted by valid date, in ascending order.";
    }

    /**
     * Gets the message "The prediction support file could not be downloaded.".
     *
     * @return The message.
     */
    public static String getPsfDataDownloadFailed() {
        return "The prediction support file could not be downloaded.";
    }

    /**
     * Gets the message "The PRN of a RINEX navigation record could not be read.".
     *
     * @return The message.
     */
    public static String getRinexEphemerisInvalidPrn() {
        return "The PRN of a RINEX navigation record could not be read.";
    }

    /**
     * Gets the message "The evaluation date is outside the time span of the RINEX meteorological data.".
     *
     * @return The message.
     */
    public static String getRinexMeteorologicalDataEvaluationDateOutOfRange() {
        return "The evaluation date is outside the time span of the RINEX meteorological data.";
    }

    /**
     * Gets the message "The RINEX meteorological data could not be read.".
     *
     * @return The message.
     */
    public static String getRinexMeteorologicalDataReadError() {
        return "The RINEX meteorological data could not be read.";
    }

    /**
     * Gets the message "The RINEX navigation data could not be read.".
     *
     * @return The message.
     */
    public static String getRinexNavigationDataReadError() {
        return "The RINEX navigation data could not be read.";
    }

    /**
     * Gets the message "The RINEX observation data could not be read.".
     *
     * @return The message.
     */
    public static String getRinexObservationDataReadError() {
        return "The RINEX observation data could not be read.";
    }

    /**
     * Gets the message "The time system of the SP3c file is not supported: it must be GPS, TAI or UTC.".
     *
     * @return The message.
     */
    public static String getSP3CTimeTypeNotSupported() {
        return "The time system of the SP3c file is not supported: it must be GPS, TAI or UTC.";
    }

    /**
     * Gets the message "The time system of the SP3d file is not supported: it must be GPS, TAI or UTC.".
     *
     * @return The message.
     */
    public static String getSP3DTimeTypeNotSupported() {
        return "The time system of the SP3d file is not supported: it must be GPS, TAI or UTC.";
    }

    /**
     * Gets the message "The SP3 file contains invalid data.".
     *
     * @return The message.
     */
    public static String getSP3FileInvalidData() {
        return "The SP3 file contains invalid data.";
    }

    /**
     * Gets the message "The PRN is not listed in the SP3 file.".
     *
     * @return The message.
     */
    public static String getSP3FilePRNNotListed() {
        return "The PRN is not listed in the SP3 file.";
    }

    /**
     * Gets the message "The position/velocity flag of the SP3 file must be 'P' or 'V'.".
     *
     * @return The message.
     */
    public static String getSP3FilePositionVelocityFlagOutOfRange() {
        return "The position/velocity flag of the SP3 file must be 'P' or 'V'.";
    }

    /**
     * Gets the message "The number of receiver noise values must equal the number of satellites of the dilution of precision.".
     *
     * @return The message.
     */
    public static String getSameNumberAsDOPRequired() {
        return "The number of receiver noise values must equal the number of satellites of the dilution of precision.";
    }

    /**
     * Gets the message "The number of receiver noise values must equal the number of prediction support records.".
     *
     * @return The message.
     */
    public static String getSameNumberAsPredictionSupportRecordsRequired() {
        return "The number of receiver noise values must equal the number of prediction support records.";
    }

    /**
     * Gets the message "The satellite identifier was not found in the SP3 data.".
     *
     * @return The message.
     */
    public static String getSatelliteIdentifierNotFound() {
        return "The satellite identifier was not found in the SP3 data.";
    }

    /**
     * Gets the message "The SEM almanac contains invalid data.".
     *
     * @return The message.
     */
    public static String getSemAlmanacInvalidData() {
        return "The SEM almanac contains invalid data.";
    }

    /**
     * Gets the message "The satellite outage file could not be downloaded.".
     *
     * @return The message.
     */
    public static String getSofDataDownloadFailed() {
        return "The satellite outage file could not be downloaded.";
    }

    /**
     * Gets the message "The enumeration value is not supported.".
     *
     * @return The message.
     */
    public static String getUnsupportedEnumerationValue() {
        return "The enumeration value is not supported.";
    }

    /**
     * Gets the message "The YUMA almanac contains invalid data.".
     *
     * @return The message.
     */
    public static String getYumaAlmanacInvalidData() {
        return "The YUMA almanac contains invalid data.";
    }

    /**
     * Gets the message of the exception thrown when an object lacks a service that a GPS receiver needs.
     *
     * @param serviceType The type of the missing service.
     * @return The message.
     */
    public static String gpsReceiverDoesNotHaveService(Class<?> serviceType) {
        return "The object does not provide the service " + serviceType.getName() + ", which a GPS receiver must provide.";
    }

    /**
     * Gets the message of the exception thrown when required XML data is missing.
     *
     * @param name The name of the element or attribute.
     * @return The message.
     */
    public static String invalidXmlDataMissing(String name) {
        return "The XML data is invalid: the required element or attribute '" + name + "' is missing.";
    }

    /**
     * Gets the message of the exception thrown when too few satellites are tracked for the dilution of precision.
     *
     * @param count The number of satellites tracked.
     * @return The message.
     */
    public static String notEnoughSatellitesForDop(int count) {
        return "At least four satellites are required to compute the dilution of precision, but only " + count + " are tracked.";
    }

    /**
     * Gets the message of the exception thrown when the performance assessment file has no data for a satellite.
     *
     * @param prn The PRN of the satellite.
     * @return The message.
     */
    public static String pafDataNotSet(int prn) {
        return "The performance assessment file has no data for PRN " + prn + " at the requested time.";
    }

    /**
     * Gets the message of the exception thrown when the prediction support file has no record for a satellite.
     *
     * @param prn The PRN of the satellite.
     * @return The message.
     */
    public static String psfNotAvailable(int prn) {
        return "The prediction support file has no record for PRN " + prn + ".";
    }

    /**
     * Gets the message of the exception thrown when an SP3 file is not of the version expected.
     *
     * @param version The version expected, such as C.
     * @return The message.
     */
    public static String wrongSP3FileVersion(String version) {
        return "The file is not an SP3 file of version " + version + ".";
    }
}
