/*
 * Parses one eight-line block of fixed-width text into a set of GPS orbit and clock parameters,
 * exposed through IGpsElements, and reports the span during which that set is available. The
 * static readEphemeris is the only way to build an instance. The private constructor reads every
 * field by column position. It substitutes a default for a field on a line too short to hold it,
 * and records any substitution or parse failure in one flag. It then derives the clock time, the
 * ephemeris and transmission GPS dates, and an availability interval that starts at transmission
 * and lasts the fit interval; equality and hashing compare all of these values except that flag.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DoubleHelper;
import agi.foundation.compatibility.IEquatable;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.NumberStyles;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.propagators.IGpsElements;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.IAvailability;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeStandard;

import javax.annotation.Nonnull;

/**
 * Represents a single set of ephemeris data from a Rinex Ephemeris File.
 */
public class RinexNavigationEphemeris implements IGpsElements, IAvailability, IEquatable<RinexNavigationEphemeris>
{
    /**
     * Reads elements 0 through 7 of the block, so an array with fewer than eight elements fails
     * with ArrayIndexOutOfBoundsException, and any elements past index 7 are ignored. Each field
     * is found by a fixed start column and width. A field is parsed only when its line is long
     * enough to contain the whole field, which is why every guard equals start plus width.
     */
    private RinexNavigationEphemeris(@Nonnull String[] ephemerisBlock)
    {
        // Rejecting a null array here gives a named-argument error instead of a failure at the
        // first index.
        if (ephemerisBlock == null)
        {
            throw new ArgumentNullException("ephemerisBlock");
        }

        // Set by any field that falls back to its default or fails to parse, then stored at the
        // end for getDefaultValuesUsed. Apart from an unparsable PRN, which throws, this flag is
        // the only record of such problems.
        boolean defaultValuesUsed = false;

        // Replacing D with E lets Fortran-style exponents such as 1.5D-05 parse as 1.5E-05; every
        // line gets the same substitution before its fields are read.
        String line0 = StringHelper.replace(ephemerisBlock[0], "D", "E");

        int length0 = line0.length();
        int pseudoRandomNumber = -1;

        if (length0 >= 2)
        {
            int[] intHolder = new int[1];
            // StringHelper.substring is called with a start index and a length, so (0, 2) takes
            // the first two characters. The value is copied out of the holder before success is
            // checked.
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 0, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            pseudoRandomNumber = intHolder[0];

            // An unparsable PRN is the only parse failure that stops construction; every other
            // field only sets the default flag.
            if (!success)
            {
                throw new IllegalStateException(Localization.getRinexEphemerisInvalidPrn());
            }
        }

        // The default two-digit year 80 falls into the 1900 branch of the century rule below,
        // giving 1980.
        int eYear = 80;
        // From here on, a field keeps its default only when its line is too short to hold it. When
        // the line is long enough, the holder value is taken whether or not parsing succeeded, and
        // a failure only sets the flag.
        if (length0 >= 5)
        {
            int[] intHolder = new int[1];
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 3, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            eYear = intHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        int eMonth = 1;
        if (length0 >= 8)
        {
            int[] intHolder = new int[1];
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 6, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            eMonth = intHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        int eDay = 1;
        if (length0 >= 11)
        {
            int[] intHolder = new int[1];
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 9, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            eDay = intHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        int eHour = 0;
        if (length0 >= 14)
        {
            int[] intHolder = new int[1];
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 12, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            eHour = intHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        int eMinute = 0;
        if (length0 >= 17)
        {
            int[] intHolder = new int[1];
            boolean success = IntHelper.tryParse(StringHelper.substring(line0, 15, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), intHolder);
            eMinute = intHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double eSecond = 0.0;
        // The seconds field is five columns wide and parsed as a double, so fractional seconds are
        // kept.
        if (length0 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line0, 17, 5), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            eSecond = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        // Two-digit years below 80 map to 2000 onward, and years 80 to 99 map to the 1900s. For
        // example, 5 becomes 2005 and 97 becomes 1997.
        if (eYear < 80)
        {
            eYear += 2000;
        }
        else
        {
            eYear += 1900;
        }

        m_timeOfClock = new JulianDate(new GregorianDate(eYear, eMonth, eDay, eHour, eMinute, eSecond), TimeStandard.getGlobalPositioningSystemTime());

        // Clock bias, drift and drift rate are the three 19-column fields after the seconds,
        // ending at columns 41, 60 and 79.
        double clockBias = 0.0;
        if (length0 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line0, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            clockBias = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double clockDrift = 0.0;
        if (length0 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line0, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            clockDrift = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double clockDriftRate = 0.0;
        if (length0 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line0, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            clockDriftRate = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line1 = StringHelper.replace(ephemerisBlock[1], "D", "E");

        int length1 = line1.length();
        double issueOfData = 0.0;
        if (length1 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line1, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            issueOfData = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double sineCorrectionToOrbitRadius = 0.0;
        if (length1 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line1, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            sineCorrectionToOrbitRadius = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double meanMotionDifference = 0.0;
        if (length1 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line1, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            meanMotionDifference = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double meanAnomaly = 0.0;
        if (length1 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line1, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            meanAnomaly = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line2 = StringHelper.replace(ephemerisBlock[2], "D", "E");

        int length2 = line2.length();
        double cosineCorrectionToArgumentOfLatitude = 0.0;
        if (length2 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line2, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            cosineCorrectionToArgumentOfLatitude = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double eccentricity = 0.0;
        if (length2 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line2, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            eccentricity = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double sineCorrectionToArgumentOfLatitude = 0.0;
        if (length2 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line2, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            sineCorrectionToArgumentOfLatitude = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double squareRootOfSemimajorAxis = 0.0;
        if (length2 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line2, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            squareRootOfSemimajorAxis = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line3 = StringHelper.replace(ephemerisBlock[3], "D", "E");

        int length3 = line3.length();
        double timeOfEphemeris = 0.0;
        if (length3 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line3, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            timeOfEphemeris = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double cosineCorrectionToInclination = 0.0;
        if (length3 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line3, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            cosineCorrectionToInclination = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double longitudeOfAscendingNode = 0.0;
        if (length3 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line3, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            longitudeOfAscendingNode = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double sineCorrectionToInclination = 0.0;
        if (length3 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line3, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            sineCorrectionToInclination = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line4 = StringHelper.replace(ephemerisBlock[4], "D", "E");

        int length4 = line4.length();
        double inclinationAngle = 0.0;
        if (length4 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line4, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            inclinationAngle = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double cosineCorrectionToOrbitRadius = 0.0;
        if (length4 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line4, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            cosineCorrectionToOrbitRadius = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double argumentOfPerigee = 0.0;
        if (length4 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line4, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            argumentOfPerigee = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double rateOfRightAscension = 0.0;
        if (length4 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line4, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            rateOfRightAscension = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line5 = StringHelper.replace(ephemerisBlock[5], "D", "E");

        int length5 = line5.length();
        double rateOfInclinationAngle = 0.0;
        if (length5 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line5, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            rateOfInclinationAngle = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double l2Channel = 0.0;
        if (length5 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line5, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            l2Channel = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double gpsWeek = 0.0;
        if (length5 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line5, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            gpsWeek = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double l2pDataFlag = 0.0;
        if (length5 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line5, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            l2pDataFlag = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line6 = StringHelper.replace(ephemerisBlock[6], "D", "E");

        int length6 = line6.length();
        double accuracy = 0.0;
        if (length6 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line6, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            accuracy = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double health = 0.0;
        if (length6 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line6, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            health = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double groupDelayDifferential = 0.0;
        if (length6 >= 60)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line6, 41, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            groupDelayDifferential = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double issueOfDataClock = 0.0;
        if (length6 >= 79)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line6, 60, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            issueOfDataClock = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        String line7 = StringHelper.replace(ephemerisBlock[7], "D", "E");

        int length7 = line7.length();
        double transmissionTime = 0.0;
        if (length7 >= 22)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line7, 3, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            transmissionTime = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        double fitInterval = 4.0;
        if (length7 >= 41)
        {
            double[] doubleHolder = new double[1];
            boolean success = DoubleHelper.tryParse(StringHelper.substring(line7, 22, 19), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), doubleHolder);
            fitInterval = doubleHolder[0];
            if (!success)
            {
                defaultValuesUsed = true;
            }

            // Zero would make the availability interval zero length, so it becomes 4 hours. This
            // check runs after the holder value is taken whatever the parse result, so after
            // construction the fit interval is never 0.0.
            if (fitInterval == 0.0)
            {
                fitInterval = 4.0;
            }
        }
        else
        {
            defaultValuesUsed = true;
        }

        // The time of ephemeris in the given GPS week is used as the epoch; the transmission time
        // is placed in the GPS week that keeps it within half a week of the time of ephemeris.
        m_timeOfEphemerisGpsDate = new GlobalPositioningSystemDate((int)gpsWeek, timeOfEphemeris);
        // The epoch and the time-of-ephemeris date are the same object, so getEpoch and
        // getTimeOfEphemerisGpsDate return the same value.
        m_epoch = m_timeOfEphemerisGpsDate;

        // Casting the week to int drops any fraction, so 1234.0 gives week 1234. The transmission
        // time is first placed in that same week so its distance from the time of ephemeris can be
        // measured.
        GlobalPositioningSystemDate transmissionTimeGpsDate = new GlobalPositioningSystemDate((int)gpsWeek, transmissionTime);
        // Both dates are in the same week here, so this difference comes only from the two
        // seconds-of-week values.
        double secondsDifference = m_timeOfEphemerisGpsDate.secondsDifference(transmissionTimeGpsDate);
        // The limit is 3.5 * 86400 = 302400 s, half of a 604800 s week. Only a difference strictly
        // beyond that, in either direction, shifts the week by one; a difference of exactly 302400
        // s keeps the same week.
        if (secondsDifference > (3.5 * 86400))
        {
            // Time of transmission is about to roll over to the next GPS week.
            m_transmissionTimeGpsDate = new GlobalPositioningSystemDate((int)gpsWeek - 1, transmissionTime);
        }
        else if (secondsDifference < (-3.5 * 86400))
        {
            // Transmission has just rolled over into a new GPS week.
            m_transmissionTimeGpsDate = new GlobalPositioningSystemDate((int)gpsWeek + 1, transmissionTime);
        }
        else
        {
            // Time of transmission is still in the same GPS week as Epoch time.
            m_transmissionTimeGpsDate = transmissionTimeGpsDate;
        }

        m_pseudoRandomNumber = pseudoRandomNumber;

        // Availability starts at the week-adjusted transmission time, not at the epoch or the
        // clock time.
        JulianDate effectiveTime = m_transmissionTimeGpsDate.toJulianDate();

        // The span runs for fitInterval hours from that instant; the default of 4 hours adds 4 *
        // 3600 = 14400 seconds. It is a single interval, and all three availability methods work
        // against it.
        m_availabilityIntervals = new TimeIntervalCollection(new TimeInterval(effectiveTime, effectiveTime.addSeconds(fitInterval * 3600.0)));

        // Values are stored exactly as parsed, with no unit conversion or range check; week,
        // health, accuracy and flags all stay doubles.
        m_clockBias = clockBias;
        m_clockDrift = clockDrift;
        m_clockDriftRate = clockDriftRate;
        m_issueOfData = issueOfData;
        m_sineCorrectionToOrbitRadius = sineCorrectionToOrbitRadius;
        m_meanMotionDifference = meanMotionDifference;
        m_meanAnomaly = meanAnomaly;
        m_cosineCorrectionToArgumentOfLatitude = cosineCorrectionToArgumentOfLatitude;
        m_eccentricity = eccentricity;
        m_sineCorrectionToArgumentOfLatitude = sineCorrectionToArgumentOfLatitude;
        m_squareRootOfSemimajorAxis = squareRootOfSemimajorAxis;
        m_timeOfEphemeris = timeOfEphemeris;
        m_cosineCorrectionToInclination = cosineCorrectionToInclination;
        m_longitudeOfAscendingNode = longitudeOfAscendingNode;
        m_sineCorrectionToInclination = sineCorrectionToInclination;
        m_inclinationAngle = inclinationAngle;
        m_cosineCorrectionToOrbitRadius = cosineCorrectionToOrbitRadius;
        m_argumentOfPerigee = argumentOfPerigee;
        m_rateOfRightAscension = rateOfRightAscension;
        m_rateOfInclinationAngle = rateOfInclinationAngle;
        m_l2Channel = l2Channel;
        m_gpsWeek = gpsWeek;
        m_l2pDataFlag = l2pDataFlag;
        m_accuracy = accuracy;
        m_health = health;
        m_groupDelayDifferential = groupDelayDifferential;
        m_issueOfDataClock = issueOfDataClock;
        m_transmissionTime = transmissionTime;
        m_fitInterval = fitInterval;

        m_defaultValuesUsed = defaultValuesUsed;
    }

    /**
     * Returns only the parts of occurrences that overlap this block's single availability span,
     * found by intersecting the stored collection with the argument.
     */
    public final TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection occurrences)
    {
        return m_availabilityIntervals.intersect(occurrences);
    }

    /**
     * True when time lies in the span from the adjusted transmission time to that time plus the
     * fit interval. Whether the endpoints count follows the default inclusivity of the
     * TimeInterval built in the constructor.
     */
    public final boolean isAvailable(@Nonnull JulianDate time)
    {
        return m_availabilityIntervals.contains(time);
    }

    /**
     * Returns the stored collection itself, not a new one, so every caller receives the same
     * instance.
     */
    public final TimeIntervalCollection getAvailabilityIntervals()
    {
        return m_availabilityIntervals;
    }

    /**
     * Set once in the constructor to a single interval that starts at the adjusted transmission
     * time.
     */
    private TimeIntervalCollection m_availabilityIntervals;

    /**
     * Reads an ephemeris block.
     */
    @Nonnull
    public static RinexNavigationEphemeris readEphemeris(@Nonnull String[] ephemerisBlock)
    {
        // The constructor is private, so this is the only way to create an instance. It only
        // forwards the block, so all validation and every exception come from the constructor.
        return new RinexNavigationEphemeris(ephemerisBlock);
    }

    /**
     * Gets the pseudo-random number of the ephemeris.
     *
     * @return The pseudo-random number of the ephemeris.
     */
    public final int getPseudoRandomNumber()
    {
        return m_pseudoRandomNumber;
    }

    /**
     * Gets the epoch of the ephemeris.
     *
     * @return The epoch of the ephemeris.
     */
    @Override
    @Nonnull
    public final GlobalPositioningSystemDate getEpoch()
    {
        return m_epoch;
    }

    /**
     * Gets the clock bias, in seconds.
     *
     * @return The clock bias, in seconds.
     */
    public final double getClockBias()
    {
        return m_clockBias;
    }

    /**
     * Gets the clock drift, in seconds per second.
     *
     * @return The clock drift, in seconds per second.
     */
    public final double getClockDrift()
    {
        return m_clockDrift;
    }

    /**
     * Gets the clock drift rate, in seconds per second squared.
     *
     * @return The clock drift rate, in seconds per second squared.
     */
    public final double getClockDriftRate()
    {
        return m_clockDriftRate;
    }

    /**
     * Gets the inclination angle at the reference time, in radians.
     *
     * @return The inclination angle at the reference time, in radians.
     */
    @Override
    public final double getInclinationAngle()
    {
        return m_inclinationAngle;
    }

    /**
     * Gets the mean anomaly at the reference time, in radians.
     *
     * @return The mean anomaly at the reference time, in radians.
     */
    @Override
    public final double getMeanAnomaly()
    {
        return m_meanAnomaly;
    }

    /**
     * Gets the argument of perigee, in radians.
     *
     * @return The argument of perigee, in radians.
     */
    @Override
    public final double getArgumentOfPerigee()
    {
        return m_argumentOfPerigee;
    }

    /**
     * Gets the rate of right ascension, in radians per second.
     *
     * @return The rate of right ascension, in radians per second.
     */
    @Override
    public final double getRateOfRightAscension()
    {
        return m_rateOfRightAscension;
    }

    /**
     * Gets the longitude of ascending node of orbit plane at beginning of week, in
     * radians.
     *
     * @return The longitude of ascending node of orbit plane at beginning of week,
     *         in radians.
     */
    @Override
    public final double getLongitudeOfAscendingNode()
    {
        return m_longitudeOfAscendingNode;
    }

    /**
     * Gets the cosine correction to argument of latitude, in radians.
     *
     * @return The cosine correction to argument of latitude, in radians.
     */
    @Override
    public final double getCosineCorrectionToArgumentOfLatitude()
    {
        return m_cosineCorrectionToArgumentOfLatitude;
    }

    /**
     * Gets the cosine correction to inclination, in radians.
     *
     * @return The cosine correction to inclination, in radians.
     */
    @Override
    public final double getCosineCorrectionToInclination()
    {
        return m_cosineCorrectionToInclination;
    }

    /**
     * Gets the cosine correction to orbit radius, in meters.
     *
     * @return The cosine correction to orbit radius, in meters.
     */
    @Override
    public final double getCosineCorrectionToOrbitRadius()
    {
        return m_cosineCorrectionToOrbitRadius;
    }

    /**
     * Gets the eccentricity, which is dimensionless.
     *
     * @return The eccentricity, which is dimensionless.
     */
    @Override
    public final double getEccentricity()
    {
        return m_eccentricity;
    }

    /**
     * Gets the issue of data.
     *
     * @return The issue of data.
     */
    @Override
    public final double getIssueOfData()
    {
        return m_issueOfData;
    }

    /**
     * Gets the issue of data clock.
     *
     * @return The issue of data clock.
     */
    public final double getIssueOfDataClock()
    {
        return m_issueOfDataClock;
    }

    /**
     * Gets the mean motion difference from computed value, in radians per second.
     *
     * @return The mean motion difference from computed value, in radians per
     *         second.
     */
    @Override
    public final double getMeanMotionDifference()
    {
        return m_meanMotionDifference;
    }

    /**
     * Gets the rate of inclination angle, in radians per second.
     *
     * @return The rate of inclination angle, in radians per second.
     */
    @Override
    public final double getRateOfInclinationAngle()
    {
        return m_rateOfInclinationAngle;
    }

    /**
     * Gets the sine correction to argument of latitude, in radians.
     *
     * @return The sine correction to argument of latitude, in radians.
     */
    @Override
    public final double getSineCorrectionToArgumentOfLatitude()
    {
        return m_sineCorrectionToArgumentOfLatitude;
    }

    /**
     * Gets the sine correction to inclination, in radians.
     *
     * @return The sine correction to inclination, in radians.
     */
    @Override
    public final double getSineCorrectionToInclination()
    {
        return m_sineCorrectionToInclination;
    }

    /**
     * Gets the sine correction to orbit radius, in meters.
     *
     * @return The sine correction to orbit radius, in meters.
     */
    @Override
    public final double getSineCorrectionToOrbitRadius()
    {
        return m_sineCorrectionToOrbitRadius;
    }

    /**
     * Gets the square root of semimajor axis, in square root meters.
     *
     * @return The square root of semimajor axis, in square root meters.
     */
    @Override
    public final double getSquareRootOfSemimajorAxis()
    {
        return m_squareRootOfSemimajorAxis;
    }

    /**
     * Gets the reference time t0, in seconds.
     *
     * @return The reference time t0, in seconds.
     */
    public final double getTimeOfEphemeris()
    {
        return m_timeOfEphemeris;
    }

    /**
     * Gets the designator for which channel is used for L2 transmission.
     *
     * @return The designator for which channel is used for L2 transmission.
     */
    public final double getL2Channel()
    {
        return m_l2Channel;
    }

    /**
     * Gets the GPS week.
     *
     * @return The GPS week.
     */
    public final double getGpsWeek()
    {
        return m_gpsWeek;
    }

    /**
     * Gets the transmission time of message in seconds of GPS week.
     *
     * @return The transmission time of message in seconds of GPS week.
     */
    public final double getTransmissionTime()
    {
        return m_transmissionTime;
    }

    /**
     * Gets transmission time of message as GlobalPositioningSystemDate.
     *
     * @return Transmission time of message as GlobalPositioningSystemDate.
     */
    @Nonnull
    public final GlobalPositioningSystemDate getTransmissionTimeGpsDate()
    {
        // Its week is getGpsWeek, or one more or one less when the raw transmission time is more
        // than 302400 s from the time of ephemeris. This date is also where the availability span
        // begins.
        return m_transmissionTimeGpsDate;
    }

    /**
     * Gets the time of ephemeris as GlobalPositioningSystemDate.
     *
     * @return The time of ephemeris as GlobalPositioningSystemDate.
     */
    @Nonnull
    public final GlobalPositioningSystemDate getTimeOfEphemerisGpsDate()
    {
        return m_timeOfEphemerisGpsDate;
    }

    /**
     * Gets the time of clock as JulianDate.
     *
     * @return The time of clock as JulianDate.
     */
    @Nonnull
    public final JulianDate getTimeOfClock()
    {
        return m_timeOfClock;
    }

    /**
     * Gets the fit interval, in hours.
     *
     * @return The fit interval, in hours.
     */
    public final double getFitInterval()
    {
        return m_fitInterval;
    }

    /**
     * Gets L2 PDataFlag.
     *
     * @return L2 PDataFlag.
     */
    public final double getL2PDataFlag()
    {
        return m_l2pDataFlag;
    }

    /**
     * Gets the accuracy.
     *
     * @return The accuracy.
     */
    public final double getAccuracy()
    {
        return m_accuracy;
    }

    /**
     * Gets the Health.
     *
     * @return The Health.
     */
    public final double getHealth()
    {
        return m_health;
    }

    /**
     * Gets the group delay differential, in seconds.
     *
     * @return The group delay differential, in seconds.
     */
    public final double getGroupDelayDifferential()
    {
        return m_groupDelayDifferential;
    }

    /**
     * Gets a value indicating whether some of the values used for constructing the <see cref='RinexNavigationEphemeris'/> instance were missing or unparsable and replaced by defaults.
     */
    public final boolean getDefaultValuesUsed()
    {
        // True when some field was cut off by a short line or failed to parse. An unparsable PRN
        // throws instead, and a PRN missing from a short line sets nothing.
        return m_defaultValuesUsed;
    }

    /**
     * @ignore
     */
    @Override
    public boolean equals(Object obj)
    {
        // A null argument, or an object of any other type, becomes null here, and equalsType
        // returns false for null.
        return equalsType(obj instanceof RinexNavigationEphemeris ? (RinexNavigationEphemeris)obj : null);
    }

    /**
     * @ignore
     */
    @Override
    public final boolean equalsType(RinexNavigationEphemeris other)
    {
        if (ObjectHelper.referenceEquals(null, other))
        {
            return false;
        }

        // The same reference counts as equal even when a field holds NaN, which would fail the ==
        // comparisons below.
        if (ObjectHelper.referenceEquals(this, other))
        {
            return true;
        }

        // Compares the availability span, PRN, all dates and every parsed number by exact ==, with
        // no tolerance. m_defaultValuesUsed is not compared, so two blocks that differ only in
        // that flag are equal.
        return TimeIntervalCollection.equals(m_availabilityIntervals, other.m_availabilityIntervals) && m_pseudoRandomNumber == other.m_pseudoRandomNumber && GlobalPositioningSystemDate.equals(m_epoch, other.m_epoch) && m_timeOfClock.equals(other.m_timeOfClock) &&
                m_meanAnomaly == other.m_meanAnomaly && m_eccentricity == other.m_eccentricity && m_squareRootOfSemimajorAxis == other.m_squareRootOfSemimajorAxis && m_longitudeOfAscendingNode == other.m_longitudeOfAscendingNode &&
                m_inclinationAngle == other.m_inclinationAngle && m_argumentOfPerigee == other.m_argumentOfPerigee && m_rateOfRightAscension == other.m_rateOfRightAscension && m_rateOfInclinationAngle == other.m_rateOfInclinationAngle &&
                m_clockBias == other.m_clockBias && m_clockDrift == other.m_clockDrift && m_clockDriftRate == other.m_clockDriftRate && m_issueOfData == other.m_issueOfData &&
                m_cosineCorrectionToArgumentOfLatitude == other.m_cosineCorrectionToArgumentOfLatitude && m_sineCorrectionToArgumentOfLatitude == other.m_sineCorrectionToArgumentOfLatitude &&
                m_cosineCorrectionToOrbitRadius == other.m_cosineCorrectionToOrbitRadius && m_sineCorrectionToOrbitRadius == other.m_sineCorrectionToOrbitRadius &&
                m_cosineCorrectionToInclination == other.m_cosineCorrectionToInclination && m_sineCorrectionToInclination == other.m_sineCorrectionToInclination && m_meanMotionDifference == other.m_meanMotionDifference &&
                m_timeOfEphemeris == other.m_timeOfEphemeris && m_l2Channel == other.m_l2Channel && m_gpsWeek == other.m_gpsWeek && m_l2pDataFlag == other.m_l2pDataFlag && m_accuracy == other.m_accuracy &&
                m_health == other.m_health && m_groupDelayDifferential == other.m_groupDelayDifferential && m_issueOfDataClock == other.m_issueOfDataClock && m_transmissionTime == other.m_transmissionTime &&
                m_fitInterval == other.m_fitInterval && GlobalPositioningSystemDate.equals(m_transmissionTimeGpsDate, other.m_transmissionTimeGpsDate) &&
                GlobalPositioningSystemDate.equals(m_timeOfEphemerisGpsDate, other.m_timeOfEphemerisGpsDate);
    }

    /**
     * @ignore
     */
    @Override
    public int hashCode()
    {
        // Combines hashes of the same fields that equalsType compares, leaving out the default
        // flag as well.
        return HashCode.combine(new int[] {
                m_availabilityIntervals.hashCode(), Integer.hashCode(m_pseudoRandomNumber), m_epoch.hashCode(), m_timeOfClock.hashCode(),
                Double.hashCode(m_meanAnomaly), Double.hashCode(m_eccentricity),
                Double.hashCode(m_squareRootOfSemimajorAxis), Double.hashCode(m_longitudeOfAscendingNode),
                Double.hashCode(m_inclinationAngle), Double.hashCode(m_argumentOfPerigee),
                Double.hashCode(m_rateOfRightAscension), Double.hashCode(m_rateOfInclinationAngle),
                Double.hashCode(m_clockBias), Double.hashCode(m_clockDrift),
                Double.hashCode(m_clockDriftRate), Double.hashCode(m_issueOfData),
                Double.hashCode(m_cosineCorrectionToArgumentOfLatitude),
                Double.hashCode(m_sineCorrectionToArgumentOfLatitude),
                Double.hashCode(m_cosineCorrectionToOrbitRadius),
                Double.hashCode(m_sineCorrectionToOrbitRadius),
                Double.hashCode(m_cosineCorrectionToInclination),
                Double.hashCode(m_sineCorrectionToInclination),
                Double.hashCode(m_meanMotionDifference),
                Double.hashCode(m_timeOfEphemeris), Double.hashCode(m_l2Channel), Double.hashCode(m_gpsWeek),
                Double.hashCode(m_l2pDataFlag), Double.hashCode(m_accuracy), Double.hashCode(m_health),
                Double.hashCode(m_groupDelayDifferential), Double.hashCode(m_issueOfDataClock),
                Double.hashCode(m_transmissionTime), Double.hashCode(m_fitInterval),
                m_timeOfEphemerisGpsDate.hashCode(), m_transmissionTimeGpsDate.hashCode()
        });
    }

    /**
     * Determines whether two specified instances of <see cref='RinexNavigationEphemeris'/> are equal.
     */
    public static boolean equals(RinexNavigationEphemeris left, RinexNavigationEphemeris right)
    {
        // Two nulls are equal, and a null left operand never equals a non-null right one.
        if (ObjectHelper.referenceEquals(left, null))
        {
            return ObjectHelper.referenceEquals(right, null);
        }

        // A null right operand with a non-null left one reaches equalsType, which returns false.
        return left.equalsType(right);
    }

    /**
     * Determines whether two specified instances of <see cref='RinexNavigationEphemeris'/> are not equal.
     */
    public static boolean notEquals(RinexNavigationEphemeris left, RinexNavigationEphemeris right)
    {
        // Plain negation of equals, so null handling is the same.
        return !equals(left, right);
    }

    // Whenever adding/removing/changing a field, you must also change the equals(RinexNavigationEphemeris) method, and the hashCode method.
    @Nonnull
    private GlobalPositioningSystemDate m_epoch;
    private int m_pseudoRandomNumber;
    private double m_clockBias;
    private double m_clockDrift;
    private double m_clockDriftRate;
    private double m_inclinationAngle;
    private double m_meanAnomaly;
    private double m_argumentOfPerigee;
    private double m_rateOfRightAscension;
    private double m_longitudeOfAscendingNode;
    private double m_cosineCorrectionToArgumentOfLatitude;
    private double m_cosineCorrectionToInclination;
    private double m_cosineCorrectionToOrbitRadius;
    private double m_eccentricity;
    private double m_issueOfData;
    private double m_issueOfDataClock;
    private double m_meanMotionDifference;
    @Nonnull
    private JulianDate m_timeOfClock;
    private double m_rateOfInclinationAngle;
    private double m_sineCorrectionToArgumentOfLatitude;
    private double m_sineCorrectionToInclination;
    private double m_sineCorrectionToOrbitRadius;
    private double m_squareRootOfSemimajorAxis;
    private double m_timeOfEphemeris;
    private double m_l2Channel;
    private double m_gpsWeek;
    private double m_l2pDataFlag;
    private double m_accuracy;
    private double m_health;
    private double m_groupDelayDifferential;
    /**
     * Raw seconds of the week. m_transmissionTimeGpsDate may place these seconds one week away
     * from m_gpsWeek.
     */
    private double m_transmissionTime;
    /**
     * In hours and never 0.0 after construction; multiplied by 3600 to get the length of the
     * availability span.
     */
    private double m_fitInterval;
    /**
     * Transmission date after the half-week adjustment; also the start of the availability span.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_transmissionTimeGpsDate;
    /**
     * Same object as m_epoch, assigned from it in the constructor.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_timeOfEphemerisGpsDate;
    /**
     * Left out of both equality and hashing.
     */
    private boolean m_defaultValuesUsed;
}
