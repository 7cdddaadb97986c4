package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.PrimitiveHelper;
import agi.foundation.time.JulianDate;

import javax.annotation.Nonnull;

/**
 * One meteorological epoch. A quantity missing from the file, or one whose field failed to parse,
 * stays at 0, and the hail indicator stays false.
 */
public class RinexMeteorologicalRecord
{
    private double m_pressure;
    private double m_dryTemperature;
    private double m_relativeHumidity;
    private double m_wetZenithPathDelay;
    private double m_dryZenithPathDelay;
    private double m_totalZenithPathDelay;
    private double m_windAzimuth;
    private double m_windSpeed;
    private double m_rainIncrement;
    private boolean m_hailIndicator;
    @Nonnull
    private JulianDate m_timeOfObservation = new JulianDate();

    /**
     * Parses one field into the quantity named by observerType. Double.parseDouble strips
     * surrounding whitespace, so a right-aligned field such as "  985.3" is accepted. A null,
     * blank or non-numeric value returns false and leaves the stored value unchanged. All failures
     * are caught, so this method never throws.
     */
    public final boolean add(@Nonnull MeteorologicalMeasurement observerType, String value)
    {
        try
        {
            switch (observerType)
            {
                case PRESSURE:
                    m_pressure = Double.parseDouble(value);
                    break;
                case DRY_TEMPERATURE:
                    m_dryTemperature = Double.parseDouble(value);
                    break;
                case RELATIVE_HUMIDITY:
                    m_relativeHumidity = Double.parseDouble(value);
                    break;
                case WET_ZENITH_PATH_DELAY:
                    m_wetZenithPathDelay = Double.parseDouble(value);
                    break;
                case DRY_ZENITH_PATH_DELAY:
                    m_dryZenithPathDelay = Double.parseDouble(value);
                    break;
                case TOTAL_ZENITH_PATH_DELAY:
                    m_totalZenithPathDelay = Double.parseDouble(value);
                    break;
                case WIND_AZIMUTH:
                    m_windAzimuth = Double.parseDouble(value);
                    break;
                case WIND_SPEED:
                    m_windSpeed = Double.parseDouble(value);
                    break;
                case RAIN_INCREMENT:
                    m_rainIncrement = Double.parseDouble(value);
                    break;
                case HAIL_INDICATOR:
                    // Any non-zero value, such as 1.0 or -2.0, sets the flag. Only a value equal
                    // to 0.0 clears it.
                    m_hailIndicator = !PrimitiveHelper.equals(Double.parseDouble(value), 0.0);
                    break;
                // A measurement kind with no field here is reported as not stored.
                default:
                    return false;
            }
            return true;
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * @return The atmospheric pressure.
     */
    public final double getPressure()
    {
        return m_pressure;
    }

    /**
     * @param pressure The atmospheric pressure.
     */
    public final void setPressure(double pressure)
    {
        m_pressure = pressure;
    }

    /**
     * @return The dry temperature.
     */
    public final double getDryTemperature()
    {
        return m_dryTemperature;
    }

    /**
     * @param dryTemperature The dry temperature.
     */
    public final void setDryTemperature(double dryTemperature)
    {
        m_dryTemperature = dryTemperature;
    }

    /**
     * @return The relative humidity.
     */
    public final double getRelativeHumidity()
    {
        return m_relativeHumidity;
    }

    /**
     * @param relativeHumidity The relative humidity.
     */
    public final void setRelativeHumidity(double relativeHumidity)
    {
        m_relativeHumidity = relativeHumidity;
    }

    /**
     * @return The wet zenith path delay.
     */
    public final double getWetZenithPathDelay()
    {
        return m_wetZenithPathDelay;
    }

    /**
     * @param wetZenithPathDelay The wet zenith path delay.
     */
    public final void setWetZenithPathDelay(double wetZenithPathDelay)
    {
        m_wetZenithPathDelay = wetZenithPathDelay;
    }

    /**
     * @return The dry zenith path delay.
     */
    public final double getDryZenithPathDelay()
    {
        return m_dryZenithPathDelay;
    }

    /**
     * @param dryZenithPathDelay The dry zenith path delay.
     */
    public final void setDryZenithPathDelay(double dryZenithPathDelay)
    {
        m_dryZenithPathDelay = dryZenithPathDelay;
    }

    /**
     * @return The total zenith path delay.
     */
    public final double getTotalZenithPathDelay()
    {
        return m_totalZenithPathDelay;
    }

    /**
     * @param totalZenithPathDelay The total zenith path delay.
     */
    public final void setTotalZenithPathDelay(double totalZenithPathDelay)
    {
        m_totalZenithPathDelay = totalZenithPathDelay;
    }

    /**
     * @return The wind azimuth.
     */
    public final double getWindAzimuth()
    {
        return m_windAzimuth;
    }

    /**
     * @param windAzimuth The wind azimuth.
     */
    public final void setWindAzimuth(double windAzimuth)
    {
        m_windAzimuth = windAzimuth;
    }

    /**
     * @return The wind speed.
     */
    public final double getWindSpeed()
    {
        return m_windSpeed;
    }

    /**
     * @param windSpeed The wind speed.
     */
    public final void setWindSpeed(double windSpeed)
    {
        m_windSpeed = windSpeed;
    }

    /**
     * @return The rain increment.
     */
    public final double getRainIncrement()
    {
        return m_rainIncrement;
    }

    /**
     * @param rainIncrement The rain increment.
     */
    public final void setRainIncrement(double rainIncrement)
    {
        m_rainIncrement = rainIncrement;
    }

    /**
     * @return The hail indicator.
     */
    public final boolean getHailIndicator()
    {
        return m_hailIndicator;
    }

    /**
     * @param hailIndicator The hail indicator.
     */
    public final void setHailIndicator(boolean hailIndicator)
    {
        m_hailIndicator = hailIndicator;
    }

    /**
     * @return The time of observation.
     */
    @Nonnull
    public final JulianDate getTimeOfObservation()
    {
        return m_timeOfObservation;
    }

    /**
     * @param timeOfObservation The time of observation.
     */
    public final void setTimeOfObservation(@Nonnull JulianDate timeOfObservation)
    {
        m_timeOfObservation = timeOfObservation;
    }
}
