package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DoubleHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.NumberStyles;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;

import java.io.BufferedReader;
import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * One epoch record from a RINEX observation file. Each readRecord call either applies a header
 * line or parses one epoch: its date, satellite list and per-satellite observations.
 */
public class RinexObservationRecord
{
    private RinexObservationHeader m_header;

    /** Initializes a new instance of the <see cref="RinexObservationRecord"/> class.
	    This is an internal method.*/
    @Deprecated
    @Internal
    public RinexObservationRecord()
	{
        m_isObservation = false;
    }
	
	/** Reads the next record from the reader.
	            This is an internal method.
				@param reader The reader.
				@param curHeader The current header.
				@param defaultEpoch The default epoch.
				@param endOfFile Set to true when the end of the file is reached.
				@return The header in effect after this record.*/
    @Deprecated
    @Internal
    public final RinexObservationHeader readRecord(@Nonnull BufferedReader reader, RinexObservationHeader curHeader, @Nonnull JulianDate defaultEpoch, @Nonnull boolean[] endOfFile)
    {
        double second;
        int year;
        int month;
        int day;
        int hour;
        int minute;

        // This is reset on every call, so it is true only for the call that hit the end of the
        // reader.
        endOfFile[0] = false;
        String line = TextReaderHelper.readLine(reader); //read line
        if (line == null)
        {
            endOfFile[0] = true;
            return curHeader;
        }

        // Header lines are applied to this header, built from curHeader, and it is returned.
        // Observation records return curHeader itself.
        m_header = new RinexObservationHeader(curHeader);

        if (RinexObservationHeader.isHeaderLine(line)) //if header defined line, parse line and return (will be stored in header)
        {
            return readEvents(line, reader, defaultEpoch);
        }

        // The flag is parsed before the date, outside the try, so the catch below can use it. A
        // malformed flag throws to the caller.
        m_epochFlag = IntHelper.parse(StringHelper.substring(line, 26, 3), CultureInfoHelper.getInvariantCulture()); //column 27 in text format, 26 when 0-based
        int twoDigitYear;
        try
        {
            twoDigitYear = IntHelper.parse(StringHelper.substring(line, 0, 3), CultureInfoHelper.getInvariantCulture());
            // Two-digit year pivot: 80–99 map to 1980–1999 and 00–79 map to 2000–2079. For
            // example, 95 gives 1995 and 05 gives 2005.
            if (twoDigitYear > 79)
            {
                year = 1900 + twoDigitYear;
            }
            else
            {
                year = 2000 + twoDigitYear;
            }

            month = IntHelper.parse(StringHelper.substring(line, 3, 3), CultureInfoHelper.getInvariantCulture());
            day = IntHelper.parse(StringHelper.substring(line, 6, 3), CultureInfoHelper.getInvariantCulture());
            hour = IntHelper.parse(StringHelper.substring(line, 9, 3), CultureInfoHelper.getInvariantCulture());
            minute = IntHelper.parse(StringHelper.substring(line, 12, 3), CultureInfoHelper.getInvariantCulture());
            second = Double.parseDouble(StringHelper.substring(line, 15, 11));
            JulianDate startOfDay = new JulianDate(new GregorianDate(year, month, day));
            // Julian days begin at noon, so 43200 s turns seconds past midnight into seconds past
            // the start of the Julian day. For example, 06:30:00 gives 23400 + 43200 = 66600.
            m_epoch = new JulianDate(startOfDay.getDay(), 3600 * hour + 60 * minute + second + 43200.0, m_header.getTimeStandard());
        }
        catch (RuntimeException e)
        {
            // Flags 0, 1 and 6 need a readable date. Other flags may leave it blank, and their
            // epoch becomes the minimum value.
            if (m_epochFlag < 2 || m_epochFlag == 6) //empty epoch fields are only allowed for event records
            {
                throw new NumberFormatException(Localization.getRinexObservationDataReadError());

            }
            else
            {
                m_epoch = JulianDate.getMinValue();
            }
        }

        // Only flags 0, 1 and 6 are followed by satellite and observation lines. For other flags,
        // readEpochSat and readObservations are not called, and the record stays a non-observation
        // record.
        if (m_epochFlag < 2 || m_epochFlag == 6) //Only call the block of code below if record is not defining receiver position, antenna offet, or anttena type. also take care of case with missing epoch data but event records
        {
            readEpochSat(line, reader);
            readObservations(reader);
            m_isObservation = true;
        }

        return curHeader;
    }

    private void readEpochSat(String line, BufferedReader reader)
    {
        int pseudoRandomNumber;
        /* Read number of satellites, receiver clock offset and satellite list */
        m_numSatellites = IntHelper.parse(StringHelper.substring(line, 29, 3), CultureInfoHelper.getInvariantCulture()); //0-based starts at 29, others start at 30
        // A blank or unparsable clock offset is treated as 0.0 rather than rejected.
        try
        {
            m_receiverClockOffset = Double.parseDouble(StringHelper.substring(line, 68, 12)); //0-based starts at 68, others start at 69
        }
        catch (RuntimeException e)
        {
            m_receiverClockOffset = 0.0; //if empty, assume to be zero (per RINEX specification).
        }

        // Satellite IDs start at column 32, each three characters: a system letter then a
        // two-digit number. Twelve fit on a line, since 32 + 12 * 3 = 68 is past 65.
        int charCount = 32;
        for (int satIndex = 0; satIndex < m_numSatellites; satIndex++)
        {
            pseudoRandomNumber = IntHelper.parse(StringHelper.substring(line, charCount + 1, 2), CultureInfoHelper.getInvariantCulture());
            char prnChar = StringHelper.substring(line, charCount, 1).charAt(0);
            RinexObservationSatRecord satRec = m_header.getSatelliteRecord(pseudoRandomNumber);
            satRec.setPseudoRandomNumberCharacter(prnChar); //save prn character
            m_satRecords.add(satRec);
            charCount += 3;
            // A continuation line is read only when more satellites remain, so exactly 12
            // satellites consume no extra line.
            if (charCount > 65 && satIndex + 1 < m_numSatellites) //after 12 satellites, continue on the next line
            {
                charCount = 32;
                line = TextReaderHelper.readLine(reader);
                if (line == null)
                {
                    return;
                }
            }
        }
    }

    /**
     * Fills the satellites in m_satRecords in order, one or more lines each. Each field is 16
     * characters: a 14-character value, a loss-of-lock digit and a signal-strength digit. Five
     * fields fit per line, so 7 observations use 5 on the first line and 2 on the next.
     */
    private void readObservations(BufferedReader reader)
    {
        String line = null;
        int column = 0;
        for (int j = 0; j < m_numSatellites; j++)
        {
            line = TextReaderHelper.readLine(reader); //read observation line
            column = 0;
            for (int k = 0; k < (m_satRecords.get(j)).getNumberOfObservations(); k++, column += 16)
            {
                if (column > 64)
                {
                    column = 0;
                    line = TextReaderHelper.readLine(reader); //read observation line
                }

                // At end of input the remaining observations of this satellite are left unchanged.
                if (line == null)
                {
                    break;
                }

                // A short or blank field stores 0.0, so absent observations read as zero.
                if (line.length() >= (column + 14))
                {
                    double[] observationHolder = new double[1];
                    boolean parsed = DoubleHelper.tryParse(StringHelper.substring(line, column, 14), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), observationHolder);
                    if (parsed)
                    {
                        (m_satRecords.get(j)).getObservations().set(k, observationHolder[0]);
                    }
                    else
                    {
                        (m_satRecords.get(j)).getObservations().set(k, 0.0);
                    }
                }
                else
                {
                    (m_satRecords.get(j)).getObservations().set(k, 0.0);
                }
                // The loss-of-lock indicator is the 15th character of the field. If it is missing
                // or unparsable, 0 is stored.
                if (line.length() >= (column + 15))
                {
                    int[] lossOfLockHolder = new int[1];
                    boolean parsed = IntHelper.tryParse(StringHelper.substring(line, column + 14, 1), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), lossOfLockHolder);
                    if (parsed)
                    {
                        (m_satRecords.get(j)).getLossOfLockIndicators().set(k, lossOfLockHolder[0]);
                    }
                    else
                    {
                        (m_satRecords.get(j)).getLossOfLockIndicators().set(k, 0);
                    }
                }
                else
                {
                    (m_satRecords.get(j)).getLossOfLockIndicators().set(k, 0);
                }
                // Signal strength is the 16th character of the field, with 0 stored if it is
                // missing or unparsable.
                if (line.length() >= (column + 16))
                {
                    int[] signalStrengthHolder = new int[1];
                    boolean parsed = IntHelper.tryParse(StringHelper.substring(line, column + 15, 1), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), signalStrengthHolder);
                    if (parsed)
                    {
                        (m_satRecords.get(j)).getSignalStrengths().set(k, signalStrengthHolder[0]);
                    }
                    else
                    {
                        (m_satRecords.get(j)).getSignalStrengths().set(k, 0);
                    }
                }
                else
                {
                    (m_satRecords.get(j)).getSignalStrengths().set(k, 0);
                }
            }
        }
    }

    /** Reads the events.
	                This is an internal method.
					@param line The line.
					@param reader The reader.
					@param defaultEpoch The default epoch.
					@return The updated header.*/

    @Deprecated
    @Internal
    public final RinexObservationHeader readEvents(String line, BufferedReader reader, @Nonnull JulianDate defaultEpoch)
    {
        // Parsing may read further lines from the reader. The defaultEpoch argument is not used.
        m_header.parseLine(line, reader);
        return m_header;
    }

    /** Return the list of satellite data records for the current epoch
				@return*/
    public final ArrayList<RinexObservationSatRecord> getSatelliteRecords()
    {
        return m_satRecords;
    }

    /** Returns the date associated with the current epoch. If the epoch of an event record could not be read, the returned date is JulianDate.getMinValue().
				@return*/
    @Nonnull
    public final JulianDate getEpoch()
    {
        return m_epoch;
    }

    /** Whether this record contains observation data.
				@return*/
    public final boolean getIsObservation()
    {
        return m_isObservation;
    }

    /** The receiver clock offset.
				@return*/
    public final double getReceiverClockOffset()
    {
        return m_receiverClockOffset;
    }

    @Nonnull
    private JulianDate m_epoch = new JulianDate();
    private int m_epochFlag;
    private boolean m_isObservation;
    private int m_numSatellites;
    private double m_receiverClockOffset;
    /**
     * Holds satellites in the order of the epoch line. Index j here matches the j-th group of
     * observation lines.
     */
    private ArrayList<RinexObservationSatRecord> m_satRecords = new ArrayList<RinexObservationSatRecord>();
}
