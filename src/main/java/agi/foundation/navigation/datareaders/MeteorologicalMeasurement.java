package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/**
 * Defines the measurement types in a meteorological RINEX file.
 */
public enum MeteorologicalMeasurement implements Enumeration {
    /**
     * The measurement is barometric pressure.  The unit is hPa.
     */
    PRESSURE(0),
    /**
     * The measurement is dry temperature.  The unit is Kelvin.
     */
    DRY_TEMPERATURE(1),
    /**
     * The measurement is relative humidity.  The unit is percent.
     */
    RELATIVE_HUMIDITY(2),
    /**
     * The measurement is wet zenith path delay.  The unit is mm.
     */
    WET_ZENITH_PATH_DELAY(3),
    /**
     * The measurement is dry zenith path delay.  The unit is mm.
     */
    DRY_ZENITH_PATH_DELAY(4),
    /**
     * The measurement is total zenith path delay.  The unit is mm.
     */
    TOTAL_ZENITH_PATH_DELAY(5),
    /**
     * The measurement is wind (instantaneous) azimuth.  The unit is degrees.
     */
    WIND_AZIMUTH(6),
    /**
     * The measurement is wind (instantaneous) speed.  The unit is m/s.
     */
    WIND_SPEED(7),
    /**
     * The measurement is rain increment.  The unit is 1/10 mm.
     */
    RAIN_INCREMENT(8),
    /**
     * The measurement is hail indicator.  The unit is non-dimensional.
     */
    HAIL_INDICATOR(9);

    /**
     * Stable numeric code of each constant; getFromValue must stay in step with the values passed
     * to the constructors.
     */
    private final int value;

    private MeteorologicalMeasurement(int value) {
        this.value = value;
    }

    /**
     * Gets the enum numeric value.
     *
     * @return the value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Gets a MeteorologicalMeasurement from a numeric value.
     *
     * @param value the value to convert into an enum
     * @return the MeteorologicalMeasurement
     */
    @Nonnull
    public static MeteorologicalMeasurement getFromValue(int value) {
        // Inverse of getValue for codes 0 to 9. Any other value, such as 10 or -1, throws
        // IllegalArgumentException rather than returning a default.
        switch (value) {
            case 0:
                return PRESSURE;
            case 1:
                return DRY_TEMPERATURE;
            case 2:
                return RELATIVE_HUMIDITY;
            case 3:
                return WET_ZENITH_PATH_DELAY;
            case 4:
                return DRY_ZENITH_PATH_DELAY;
            case 5:
                return TOTAL_ZENITH_PATH_DELAY;
            case 6:
                return WIND_AZIMUTH;
            case 7:
                return WIND_SPEED;
            case 8:
                return RAIN_INCREMENT;
            case 9:
                return HAIL_INDICATOR;
            default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    /**
     * Gets the default value of the Enum type.
     *
     * @return the default value.
     */
    @Nonnull
    public static MeteorologicalMeasurement getDefault() {
        // The default is PRESSURE, the constant with code 0.
        return PRESSURE;
    }
}
