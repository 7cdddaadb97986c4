/*
 * Parses the header of a RINEX 2 observation file from a BufferedReader into plain fields and
 * per-satellite records. readHeader checks the first line (version, the 'O' type and the satellite
 * system letter) and then calls parseLine until END OF HEADER. It finally checks a set of presence
 * flags, one per required header line. parseLine may read extra continuation lines from the same
 * reader. The wavelength and observation-type lines build a default satellite record plus a list
 * of PRN-specific records. getSatelliteRecord falls back to the default record, so a PRN / # OF
 * OBS line must come after the # / TYPES OF OBSERV line.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import javax.annotation.Nonnull;

/**
 * This class contains Rinex data header information and provides methods for parsing
 * the header information from the Rinex data file.
*/
public class RinexObservationHeader
{
    /**
     * Starts an empty header with every presence flag false and no PRN-specific records. The
     * default record gets a count of zero, the same constructor argument that a # / TYPES OF
     * OBSERV line later fills with numTypes.
     */
    @Deprecated
    @Internal
    public RinexObservationHeader()
    {
        m_timeOfFirstObsSet = false;
        m_timeOfLastObsSet = false;
        m_defaultWavelengthSet = false;
        m_altWavelengthSet = false;
        m_defaultTypesSet = false;
        m_programSet = false;
        m_markerNameSet = false;
        m_observerSet = false;
        m_receiverSet = false;
        m_antennaSet = false;
        m_markerPosSet = false;
        m_antennaHENSet = false;
        m_defaultSatellite = new RinexObservationSatRecord(0);
        m_specifiedSatellites = new java.util.ArrayList<RinexObservationSatRecord>();
    }

    /**
     * Builds a header that shares no record, list or JulianDate objects with the source; scalars
     * and strings are copied as they are.
     */
    @Deprecated
    @Internal
    public RinexObservationHeader(RinexObservationHeader header)
    {
        m_version = header.m_version;
        m_observationCharacter = header.m_observationCharacter;
        m_satelliteSystemCharacter = header.m_satelliteSystemCharacter;
        m_program = header.m_program;
        m_runBy = header.m_runBy;
        m_date = header.m_date;
        m_markerName = header.m_markerName;
        m_markerNumber = header.m_markerNumber;
        m_observer = header.m_observer;
        m_agency = header.m_agency;
        m_receiverNumber = header.m_receiverNumber;
        m_receiverType = header.m_receiverType;
        m_receiverVersion = header.m_receiverVersion;
        m_antennaNumber = header.m_antennaNumber;
        m_antennaType = header.m_antennaType;
        m_approximateMarkerPositionX = header.m_approximateMarkerPositionX;
        m_approximateMarkerPositionY = header.m_approximateMarkerPositionY;
        m_approximateMarkerPositionZ = header.m_approximateMarkerPositionZ;
        m_antennaDeltaH = header.m_antennaDeltaH;
        m_antennaDeltaE = header.m_antennaDeltaE;
        m_antennaDeltaN = header.m_antennaDeltaN;
        m_interval = header.m_interval;
        m_defaultWavelengthSet = header.m_defaultWavelengthSet;
        m_defaultTypesSet = header.m_defaultTypesSet;
        m_timeOfFirstObsSet = header.m_timeOfFirstObsSet;
        m_timeOfLastObsSet = header.m_timeOfLastObsSet;
        m_programSet = header.m_programSet;
        m_markerNameSet = header.m_markerNameSet;
        m_observerSet = header.m_observerSet;
        m_receiverSet = header.m_receiverSet;
        m_antennaSet = header.m_antennaSet;
        m_markerPosSet = header.m_markerPosSet;
        m_antennaHENSet = header.m_antennaHENSet;
        m_timeStandard = header.m_timeStandard;
        m_receiverClockOffset = header.m_receiverClockOffset;
        m_leapSeconds = header.m_leapSeconds;
        m_numberOfSatellites = header.m_numberOfSatellites;
        m_altWavelengthSet = header.m_altWavelengthSet;
        m_defaultSatellite = new RinexObservationSatRecord(header.m_defaultSatellite);
        // An observation time is rebuilt only when its flag is set; otherwise the field keeps its
        // own initial new JulianDate().
        if (header.m_timeOfFirstObsSet)
        {
            m_timeOfFirstObservation = new JulianDate(header.m_timeOfFirstObservation.getDay(), header.m_timeOfFirstObservation.getSecondsOfDay(), header.m_timeOfFirstObservation.getStandard());
        }
        if (header.m_timeOfLastObsSet)
        {
            m_timeOfLastObservation = new JulianDate(header.m_timeOfLastObservation.getDay(), header.m_timeOfLastObservation.getSecondsOfDay(), header.m_timeOfLastObservation.getStandard());
        }

        // Each PRN-specific record is copied into a new list in the same order, so later
        // replacements in one header leave the other's list alone.
        m_specifiedSatellites = new java.util.ArrayList<RinexObservationSatRecord>();
        for (RinexObservationSatRecord record : header.m_specifiedSatellites)
        {
            m_specifiedSatellites.add(new RinexObservationSatRecord(record));
        }
    }

    /**
     * Tests each label by substring anywhere in the line, not at a fixed column, so any line
     * containing one of these texts returns true; null returns false.
     */
    @Deprecated
    @Internal
    public static boolean isHeaderLine(final String line)
    {
        if (line == null)
        {
            return false;
        }

        return IterableHelper.any(
            ArrayHelper.arrayAsList(new String[] {
                "RINEX VERSION / TYPE",
                "PGM / RUN BY / DATE",
                "COMMENT",
                "MARKER NAME",
                "MARKER NUMBER",
                "OBSERVER / AGENCY",
                "REC # / TYPE / VERS",
                "ANT # / TYPE",
                "APPROX POSITION XYZ",
                "ANTENNA: DELTA H/E/N",
                "WAVELENGTH FACT L1/2",
                "# / TYPES OF OBSERV",
                "INTERVAL",
                "TIME OF FIRST OBS",
                "TIME OF LAST OBS",
                "RCV CLOCK OFFS APPL",
                "LEAP SECONDS ",
                "# OF SATELLITES",
                "PRN / # OF OBS",
                "END OF HEADER"}),
            new Func2<String, Boolean>()
            {
                @Override
                public Boolean invoke(String s) 
                {
                    return StringHelper.contains(line, s);
                }
            });
    }

    /**
     * Reads the header from the reader's current position and leaves the reader on the first line
     * after END OF HEADER. It throws InvalidDataException on an empty stream, an unsupported
     * version, type or system letter, a missing END OF HEADER or a missing required line.
     */
    public final void readHeader(java.io.BufferedReader reader)
    {
        String line = TextReaderHelper.readLine(reader);

        if (line == null)
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }
        // The version comes from the first 9 characters and must equal 2.0, 2.1 or 2.11 exactly;
        // text such as "2.10" parses to 2.1 and is accepted.
        m_version = Double.parseDouble(StringHelper.substring(line, 0, 9));
        // charAt needs the first line to be at least 41 characters long to reach offsets 20 and
        // 40.
        m_observationCharacter = line.charAt(20);
        m_satelliteSystemCharacter = line.charAt(40);

        if ((m_version != 2.0) && (m_version != 2.1) && (m_version != 2.11))
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }

        if (m_observationCharacter != 'O')
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }

        // The satellite system character is optional for Rinex v2. In that case
        // it is assumed that the observation data is for a GPS satellite.
        // However, when present it should be one of G,R,S,T,M
        if (m_satelliteSystemCharacter == ' ')
        {
            m_satelliteSystemCharacter = 'G';
        }

        if ((m_satelliteSystemCharacter != 'G') && (m_satelliteSystemCharacter != 'R') && (m_satelliteSystemCharacter != 'S') && (m_satelliteSystemCharacter != 'T') &&
            (m_satelliteSystemCharacter != 'M'))
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }

        // 'M' (mixed) uses GPS time, 'G' maps to GPS time, and 'R', 'S' and 'T' all fall through
        // getTimeStandardByCharacter to UTC.
        if (m_satelliteSystemCharacter == 'M')
        {
            m_timeStandard = TimeStandard.getGlobalPositioningSystemTime();
        }
        else
        {
            m_timeStandard = getTimeStandardByCharacter(Character.toString(m_satelliteSystemCharacter));
        }

        // Each call consumes one line, or more for continued type and PRN lines; the loop ends
        // only when parseLine sees END OF HEADER.
        while (parseLine(reader))
        {
        }

        // Runs only after END OF HEADER, so required lines may appear in any order within the
        // header.
        if (!allRequiredFieldsPresent())
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }
    }

    /// <summary>
    /// Parses a single line from the observation header.
    /// </summary>
    @Deprecated
    @Internal
    public final boolean parseLine(java.io.BufferedReader reader)
    {
        // Reads one line and delegates to the overload, which throws when the stream has already
        // ended.
        String line = TextReaderHelper.readLine(reader);

        return parseLine(line, reader);
    }

    /// <summary>
    /// Parses a single line from the observation header.
    /// </summary>
    @Deprecated
    @Internal
    public final boolean parseLine(String line, java.io.BufferedReader reader)
    {
        // Returns true for every line except END OF HEADER, including lines with no known label,
        // which are ignored. A null line means the stream ended inside the header.
        if (line == null)
        {
            throw new InvalidDataException(Localization.getRinexObservationDataReadError());
        }

        // indexOf from 60 looks only in the label columns; a line shorter than 61 characters
        // yields -1 and is parsed normally.
        if (line.indexOf("COMMENT", 60) >= 0) // a comment's free text may hold a label
        {
            return true;
        }

        // Checked before any label, so the END OF HEADER line itself sets no field.
        if (StringHelper.contains(line, "END OF HEADER"))
        {
            return false;
        }
        else if (StringHelper.contains(line, "PGM / RUN BY / DATE"))
        {
            // Three 20-character fields at offsets 0, 20 and 40, each trimmed.
            m_program = StringHelper.substring(line, 0, 20).trim();
            m_runBy = StringHelper.substring(line, 20, 20).trim();
            m_date = StringHelper.substring(line, 40, 20).trim();
            m_programSet = true;
        }

        // The label checks below are separate ifs, so one line is tested against every later
        // label. After continuation lines are read, the later tests see the last line read.
        if (StringHelper.contains(line, "MARKER NAME"))
        {
            m_markerName = StringHelper.substring(line, 0, 60).trim();
            m_markerNameSet = true;
        }

        if (StringHelper.contains(line, "MARKER NUMBER"))
        {
            m_markerNumber = StringHelper.substring(line, 0, 20).trim();
        }

        if (StringHelper.contains(line, "OBSERVER / AGENCY"))
        {
            m_observer = StringHelper.substring(line, 0, 20).trim();
            // The agency takes the 40 characters after the observer field.
            m_agency = StringHelper.substring(line, 20, 40).trim();
            m_observerSet = true;
        }

        if (StringHelper.contains(line, "REC # / TYPE / VERS"))
        {
            m_receiverNumber = StringHelper.substring(line, 0, 20).trim();
            m_receiverType = StringHelper.substring(line, 20, 20).trim();
            m_receiverVersion = StringHelper.substring(line, 40, 20).trim();
            m_receiverSet = true;
        }

        if (StringHelper.contains(line, "ANT # / TYPE"))
        {
            m_antennaNumber = StringHelper.substring(line, 0, 20).trim();
            m_antennaType = StringHelper.substring(line, 20, 20).trim();
            m_antennaSet = true;
        }

        if (StringHelper.contains(line, "APPROX POSITION XYZ"))
        {
            // Three 14-character fields. Double.parseDouble throws NumberFormatException on a
            // blank or non-numeric field.
            m_approximateMarkerPositionX = Double.parseDouble(StringHelper.substring(line, 0, 14));
            m_approximateMarkerPositionY = Double.parseDouble(StringHelper.substring(line, 14, 14));
            m_approximateMarkerPositionZ = Double.parseDouble(StringHelper.substring(line, 28, 14));
            m_markerPosSet = true;
        }

        if (StringHelper.contains(line, "ANTENNA: DELTA H/E/N"))
        {
            m_antennaDeltaH = Double.parseDouble(StringHelper.substring(line, 0, 14));
            m_antennaDeltaE = Double.parseDouble(StringHelper.substring(line, 14, 14));
            m_antennaDeltaN = Double.parseDouble(StringHelper.substring(line, 28, 14));
            m_antennaHENSet = true;
        }

        if (StringHelper.contains(line, "WAVELENGTH FACT L1/2"))
        {
            // The L1 and L2 factors are read from two 6-character fields for both the default and
            // the PRN-specific forms of this line.
            int defaultL1Wl = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
            int defaultL2Wl = IntHelper.parse(StringHelper.substring(line, 6, 6), CultureInfoHelper.getInvariantCulture());

            // Only the first wavelength line sets the default; every later one is read as the
            // PRN-specific form.
            if (!m_defaultWavelengthSet) // Then default wavelengths specified
            {
                m_defaultSatellite.setWavelengthL1(defaultL1Wl);
                m_defaultSatellite.setWavelengthL2(defaultL2Wl);
                m_defaultWavelengthSet = true;
            }
            else // Specific wavelengths for certain PRNs specified
            {
                // The count is at offset 12 and the PRN entries are 6-character fields from offset
                // 18. For example, entry " G05" is trimmed to "G05", giving system letter 'G' and
                // PRN 5.
                int numSpecifiedWavelengths = IntHelper.parse(StringHelper.substring(line, 12, 6), CultureInfoHelper.getInvariantCulture());
                int offset = 18;

                for (int satsSpecified = 0; satsSpecified < numSpecifiedWavelengths; satsSpecified++)
                {
                    String curPRNString = StringHelper.substring(line, offset, 6).trim();

                    int prn = IntHelper.parse( 
                        StringHelper.substring(curPRNString, 1, 2),
                        CultureInfoHelper.getInvariantCulture());
                    char prnChar = curPRNString.charAt(0);

                    // copy=false returns the stored record itself, so an existing PRN is changed
                    // in place; an unknown PRN gets a new record derived from the default.
                    RinexObservationSatRecord record = getSatelliteRecord(prn, false); // Get a reference to the satellite record so we can change the wavelength
                    record.setPseudoRandomNumberCharacter(prnChar);
                    record.setWavelengthL1(defaultL1Wl);
                    record.setWavelengthL2(defaultL2Wl);

                    // Replaces any record with the same PRN; for a stored record this removes it
                    // and appends it again, moving it to the end.
                    addSpecifiedSatellite(record);
                    offset += 6;
                }

                m_altWavelengthSet = true;
            }
        }

        if (StringHelper.contains(line, "# / TYPES OF OBSERV"))
        {
            // The count is in the first 6 columns, then one type per 6-character field from offset
            // 6.
            int numTypes = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
            int offset = 6;

            // Set number of default observation types
            if (m_defaultWavelengthSet)
            {
                int wlL1 = m_defaultSatellite.getWavelengthL1();
                int wlL2 = m_defaultSatellite.getWavelengthL2();

                m_defaultSatellite = new RinexObservationSatRecord(numTypes);
                m_defaultSatellite.setWavelengthL1(wlL1);
                m_defaultSatellite.setWavelengthL2(wlL2);
            }
            else
            {
                m_defaultSatellite = new RinexObservationSatRecord(numTypes);
            }

            // Only records reporting zero observations are rebuilt, keeping their wavelengths, PRN
            // and system letter.
            if (m_altWavelengthSet)
            {
                // Since the satellites with alternative wavelengths received their custom settings,
                // we have to update their "numObservations" fields now
                java.util.ArrayList<RinexObservationSatRecord> newRecords = new java.util.ArrayList<RinexObservationSatRecord>();
                for (RinexObservationSatRecord record : m_specifiedSatellites)
                {
                    if (record.getNumberOfObservations() == 0)
                    {
                        RinexObservationSatRecord newRecord = new RinexObservationSatRecord(numTypes);
                        newRecord.setWavelengthL1(record.getWavelengthL1());
                        newRecord.setWavelengthL2(record.getWavelengthL2());
                        newRecord.setPseudoRandomNumber(record.getPseudoRandomNumber());
                        newRecord.setPseudoRandomNumberCharacter(record.getPseudoRandomNumberCharacter());
                        newRecords.add(newRecord);
                    }
                }

                for (RinexObservationSatRecord record : newRecords)
                {
                    addSpecifiedSatellite(record);
                }
            }

            // A line holds 9 types, at offsets 6 through 54. For example, with 11 types, indices 0
            // to 8 fill the first line, offset reaches 60 after index 8, and indices 9 and 10 come
            // from the next line at offsets 6 and 12.
            for (int typeIndex = 0; typeIndex < numTypes; typeIndex++)
            {
                m_defaultSatellite.getObservationTypes().set(typeIndex, RinexObservation.getObservationTypeFromString(StringHelper.substring(line, offset, 6).trim()));
                offset += 6;
                // The typeIndex + 1 < numTypes test stops a continuation line from being read
                // after the last type, as when there are exactly 9.
                if (offset > 54 && typeIndex + 1 < numTypes)
                {
                    offset = 6;
                    line = TextReaderHelper.readLine(reader);
                    if (line == null)
                    {
                        throw new InvalidDataException(Localization.getRinexObservationDataReadError());
                    }
                }
            }

            m_defaultTypesSet = true;
        }

        if (StringHelper.contains(line, "INTERVAL"))
        {
            // The interval is the first 10 characters parsed as a double, and stays 0.0 when no
            // INTERVAL line appears.
            m_interval = Double.parseDouble(StringHelper.substring(line, 0, 10));
        }

        if (StringHelper.contains(line, "TIME OF FIRST OBS"))
        {
            m_timeOfFirstObservation = new JulianDate();

            // Year, month, day, hour and minute are 6-character integer fields; seconds take 13
            // characters from offset 30.
            int year = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
            int month = IntHelper.parse(StringHelper.substring(line, 6, 6), CultureInfoHelper.getInvariantCulture());
            int day = IntHelper.parse(StringHelper.substring(line, 12, 6), CultureInfoHelper.getInvariantCulture());
            int hour = IntHelper.parse(StringHelper.substring(line, 18, 6), CultureInfoHelper.getInvariantCulture());
            int minute = IntHelper.parse(StringHelper.substring(line, 24, 6), CultureInfoHelper.getInvariantCulture());
            double second = Double.parseDouble(StringHelper.substring(line, 30, 13));

            JulianDate startJulianDate = new JulianDate(new GregorianDate(year, month, day));
            // Julian days start at noon, so the day number of a calendar midnight begins 12 hours
            // earlier, and adding 43200 reaches that midnight. For example, 10:30:15.5 gives 36000
            // + 1800 + 15.5 + 43200 = 81015.5 seconds.
            JulianDate curTime = new JulianDate(startJulianDate.getDay(), 3600 * hour + 60 * minute + second + 43200.0);

            // The time standard is read from the "time system ID" field
            String timeStandardStr = StringHelper.substring(line, 48, 3).trim();

            // A blank time system ID is filled from the system letter: 'G' gives "GPS" and 'R'
            // gives "GLO", which maps to UTC, while 'M' throws. 'S' and 'T' leave it empty, which
            // maps to GPS time.
            if (timeStandardStr.length() == 0)
            {
                if (m_satelliteSystemCharacter == 'G')
                {
                    timeStandardStr = "GPS";
                }
                if (m_satelliteSystemCharacter == 'R')
                {
                    timeStandardStr = "GLO";
                }
                if (m_satelliteSystemCharacter == 'M')
                {
                    throw new InvalidDataException(Localization.getRinexObservationDataReadError());
                }
            }

            m_timeOfFirstObservation = new JulianDate(curTime.getDay(), curTime.getSecondsOfDay(), getTimeStandardByCharacter(timeStandardStr));
            m_timeOfFirstObsSet = true;

            // The last observation time keeps its day and seconds but takes the first
            // observation's standard, whichever of the two lines came first.
            if (m_timeOfLastObsSet)
            {
                m_timeOfLastObservation = new JulianDate(m_timeOfLastObservation.getDay(), m_timeOfLastObservation.getSecondsOfDay(), m_timeOfFirstObservation.getStandard());
            }
        }

        if (StringHelper.contains(line, "TIME OF LAST OBS"))
        {
            m_timeOfLastObservation = new JulianDate();

            int year = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
            int month = IntHelper.parse(StringHelper.substring(line, 6, 6), CultureInfoHelper.getInvariantCulture());
            int day = IntHelper.parse(StringHelper.substring(line, 12, 6), CultureInfoHelper.getInvariantCulture());
            int hour = IntHelper.parse(StringHelper.substring(line, 18, 6), CultureInfoHelper.getInvariantCulture());
            int minute = IntHelper.parse(StringHelper.substring(line, 24, 6), CultureInfoHelper.getInvariantCulture());
            double second = Double.parseDouble(StringHelper.substring(line, 30, 13));

            JulianDate startJulianDate = new JulianDate(new GregorianDate(year, month, day));
            // Stamped first with the standard chosen from the system letter, which stays only if
            // no TIME OF FIRST OBS line follows.
            JulianDate curTime = new JulianDate(startJulianDate.getDay(), 3600 * hour + 60 * minute + second + 43200.0, getTimeStandard());

            m_timeOfLastObsSet = true;

            if (m_timeOfFirstObsSet)
            {
                m_timeOfLastObservation = new JulianDate(curTime.getDay(), curTime.getSecondsOfDay(), m_timeOfFirstObservation.getStandard());
            }
            else
            {
                // Keep the time so it can be re-standardized once the first observation time is read
                m_timeOfLastObservation = curTime;
            }
        }

        if (StringHelper.contains(line, "RCV CLOCK OFFS APPL"))
        {
            // The receiver clock offset flag is the first 6 characters parsed as an integer.
            m_receiverClockOffset = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
        }

        if (StringHelper.contains(line, "LEAP SECONDS"))
        {
            // Leap seconds are the first 6 characters; the label test omits the trailing space
            // used by isHeaderLine.
            m_leapSeconds = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
        }

        if (StringHelper.contains(line, "# OF SATELLITES"))
        {
            // The satellite count is the first 6 characters; no check ties it to the number of PRN
            // lines.
            m_numberOfSatellites = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
        }

        if (StringHelper.contains(line, "PRN / # OF OBS"))
        {
            if (!m_defaultTypesSet) // The observation types to use are not defined because the PRN / # OF OBS field appears before the # / TYPES OF OBSERV field.
            {
                throw new InvalidDataException(Localization.getRinexObservationDataReadError());
            }

            // The system letter is at offset 3 and the PRN in the two characters at offsets 4 and
            // 5.
            char prnSystem = StringHelper.substring(line, 3, 1).charAt(0);
            int prn = IntHelper.parse(StringHelper.substring(line, 4, 2), CultureInfoHelper.getInvariantCulture());

            java.util.ArrayList<RinexObservationType> obsTypes = new java.util.ArrayList<RinexObservationType>();
            int offset = 6;
            // For each default type, its count adds that many copies of the type. For example,
            // with default types T0, T1, T2 and counts 5, 5, 0, obsTypes holds five T0 entries
            // then five T1 entries.
            for (int curMeasurement = 0; curMeasurement < m_defaultSatellite.getObservationTypes().size(); curMeasurement++)
            {
                // Find the number of observations
                int numObs = IntHelper.parse(StringHelper.substring(line, offset, 6), CultureInfoHelper.getInvariantCulture());

                for (int curObs = 0; curObs < numObs; curObs++)
                {
                    obsTypes.add(m_defaultSatellite.getObservationTypes().get(curMeasurement));
                }

                offset += 6;
                // This uses the same 9-fields-per-line continuation rule as the type list.
                if (offset > 54 && curMeasurement + 1 < m_defaultSatellite.getObservationTypes().size())
                {
                    offset = 6;
                    line = TextReaderHelper.readLine(reader);
                }
            }

            // copy=true returns a new record, either from the stored one for this PRN or from the
            // default, so the list changes only through the replacement below.
            RinexObservationSatRecord record = getSatelliteRecord(prn);
            record.setPseudoRandomNumberCharacter(prnSystem);
            record.setObservationTypes(obsTypes);

            addSpecifiedSatellite(record);
        }

        return true;
    }

    @Nonnull
    private static TimeStandard getTimeStandardByCharacter(@Nonnull String timeSystemId)
    {
        // Only "GPS", an empty string and "G" give GPS time; "R", "GLO" and every other ID give
        // UTC.
        switch (timeSystemId.trim())
        {
            case "GPS":
            case "":
            case "G":
                return TimeStandard.getGlobalPositioningSystemTime();
            case "R":
                return TimeStandard.getCoordinatedUniversalTime();
            default:
                return TimeStandard.getCoordinatedUniversalTime();
        }
    }

    /**
     * Keeps at most one record per PRN among records added here: the last match is removed and the
     * new record is appended at the end.
     */
    private final void addSpecifiedSatellite(RinexObservationSatRecord record)
    {
        // See if a record with this PRN already exists in the list
        RinexObservationSatRecord recordFound = new RinexObservationSatRecord();
        // -2 marks that no stored record has matched.
        recordFound.setPseudoRandomNumber(-2);
        for (RinexObservationSatRecord curRecord : m_specifiedSatellites)
        {
            if (record.getPseudoRandomNumber() == curRecord.getPseudoRandomNumber())
            {
                recordFound = curRecord;
            }
        }

        // Remove it if it does
        if (recordFound.getPseudoRandomNumber() != -2)
        {
            // ArrayList.remove(Object) removes the first element for which equals returns true.
            m_specifiedSatellites.remove(recordFound); // since there are no duplicates allowed
        }

        m_specifiedSatellites.add(record);
    }

    /**
     * Returns a new record, so changes to it do not reach the header.
     */
    public final RinexObservationSatRecord getSatelliteRecord(int pseudoRandomNumber)
    {
        return getSatelliteRecord(pseudoRandomNumber, true);
    }

    /**
     * Searches the PRN-specific list in order. When the PRN is absent, it returns a copy of the
     * default record with that PRN set, which is not added to the list.
     */
    public final RinexObservationSatRecord getSatelliteRecord(int pseudoRandomNumber, boolean copy)
    {
        for (RinexObservationSatRecord record : m_specifiedSatellites)
        {
            if (record.getPseudoRandomNumber() == pseudoRandomNumber)
            {
                if (copy)
                {
                    return new RinexObservationSatRecord(record);
                }
                else
                {
                    return record;
                }
            }
        }
        // If not found return a default PRN record for this file
        RinexObservationSatRecord defaultRecord = new RinexObservationSatRecord(m_defaultSatellite);
        defaultRecord.setPseudoRandomNumber(pseudoRandomNumber);
        return defaultRecord;
    }

    /**
     * Ten lines are required. The last observation time, interval, marker number, clock offset,
     * leap seconds, satellite count and PRN-specific lines are optional.
     */
    private final boolean allRequiredFieldsPresent()
    {
        return m_timeOfFirstObsSet && m_defaultWavelengthSet && m_defaultTypesSet && m_programSet && m_markerNameSet && m_observerSet && m_receiverSet && m_antennaSet && m_markerPosSet &&
            m_antennaHENSet;
    }


    public final String getMarkerName()
    {
        return m_markerName;
    }

    /**
     * Null when no MARKER NUMBER line was read.
     */
    public final String getMarkerNumber()
    {
        return m_markerNumber;
    }

    /**
     * The antenna offsets are 0.0 until an ANTENNA: DELTA H/E/N line is read.
     */
    public final double getAntennaDeltaH()
    {
        return m_antennaDeltaH;
    }

    public final double getAntennaDeltaE()
    {
        return m_antennaDeltaE;
    }

    public final double getAntennaDeltaN()
    {
        return m_antennaDeltaN;
    }

    /**
     * The approximate position components are 0.0 until an APPROX POSITION XYZ line is read.
     */
    public final double getApproximateMarkerPositionX()
    {
        return m_approximateMarkerPositionX;
    }

    public final double getApproximateMarkerPositionY()
    {
        return m_approximateMarkerPositionY;
    }

    public final double getApproximateMarkerPositionZ()
    {
        return m_approximateMarkerPositionZ;
    }

    /**
     * After readHeader succeeds this is 2.0, 2.1 or 2.11.
     */
    public final double getVersion()
    {
        return m_version;
    }

    /**
     * A blank system letter in the file is returned as 'G'.
     */
    public final char getSatelliteSystemCharacter()
    {
        return m_satelliteSystemCharacter;
    }

    public final char getObservationCharacter()
    {
        return m_observationCharacter;
    }

    public final String getProgram()
    {
        return m_program;
    }

    public final String getRunBy()
    {
        return m_runBy;
    }

    public final String getDate()
    {
        return m_date;
    }

    public final String getObserver()
    {
        return m_observer;
    }

    public final String getAgency()
    {
        return m_agency;
    }

    public final String getReceiverNumber()
    {
        return m_receiverNumber;
    }

    public final String getReceiverType()
    {
        return m_receiverType;
    }

    public final String getReceiverVersion()
    {
        return m_receiverVersion;
    }

    public final String getAntennaNumber()
    {
        return m_antennaNumber;
    }

    public final String getAntennaType()
    {
        return m_antennaType;
    }

    public final double getInterval()
    {
        return m_interval;
    }

    /**
     * 0 when no RCV CLOCK OFFS APPL line was read.
     */
    public final int getReceiverClockOffset()
    {
        return m_receiverClockOffset;
    }

    public final int getLeapSeconds()
    {
        return m_leapSeconds;
    }

    public final int getNumberOfSatellites()
    {
        return m_numberOfSatellites;
    }

    @Nonnull
    public final JulianDate getTimeOfFirstObservation()
    {
        // Returns the initial new JulianDate() until a TIME OF FIRST OBS line is parsed;
        // readHeader requires that line.
        return m_timeOfFirstObservation;
    }

    @Nonnull
    public final JulianDate getTimeOfLastObservation()
    {
        // Returns the initial new JulianDate() when the optional TIME OF LAST OBS line is absent.
        return m_timeOfLastObservation;
    }

    public final RinexObservationSatRecord getDefaultSatellite()
    {
        // Returns the stored object itself, so changes to it alter what getSatelliteRecord derives
        // for unlisted PRNs.
        return m_defaultSatellite;
    }

    public final TimeStandard getTimeStandard()
    {
        // Chosen from the system letter in the first line, not from the time system ID of TIME OF
        // FIRST OBS.
        return m_timeStandard;
    }

    /**
     * Both times are replaced by new objects when parsed rather than modified, so the initial
     * values stand only while the matching flag is false.
     */
    @Nonnull
    private JulianDate m_timeOfFirstObservation = new JulianDate();
    @Nonnull
    private JulianDate m_timeOfLastObservation = new JulianDate();

    /**
     * Holds the wavelengths and observation types used for any PRN without its own record; it is
     * replaced by a # / TYPES OF OBSERV line.
     */
    private RinexObservationSatRecord m_defaultSatellite;

    private TimeStandard m_timeStandard;
    /**
     * The presence flags are set by parseLine as their lines are read. The first-observation,
     * default wavelength, default types, program, marker name, observer, receiver, antenna,
     * position and antenna offset flags are the ones allRequiredFieldsPresent checks.
     */
    private boolean m_timeOfFirstObsSet;
    private boolean m_timeOfLastObsSet;
    private boolean m_defaultWavelengthSet;
    private boolean m_defaultTypesSet;
    /**
     * Set once a second wavelength line has given PRN-specific wavelengths, so the types branch
     * knows to rebuild those records.
     */
    private boolean m_altWavelengthSet;
    private boolean m_programSet;
    private boolean m_markerNameSet;
    private boolean m_observerSet;
    private boolean m_receiverSet;
    private boolean m_antennaSet;
    private boolean m_markerPosSet;
    private boolean m_antennaHENSet;

    /**
     * PRN-specific records, normally one per PRN, in order of last insertion.
     */
    private java.util.ArrayList<RinexObservationSatRecord> m_specifiedSatellites;
    private String m_markerName;
    private String m_markerNumber;
    private double m_antennaDeltaH;
    private double m_antennaDeltaE;
    private double m_antennaDeltaN;
    private double m_approximateMarkerPositionX;
    private double m_approximateMarkerPositionY;
    private double m_approximateMarkerPositionZ;
    private double m_version;
    private char m_satelliteSystemCharacter;
    private char m_observationCharacter;
    private String m_program;
    private String m_runBy;
    private String m_date;
    private String m_observer;
    private String m_agency;
    private String m_receiverNumber;
    private String m_receiverType;
    private String m_receiverVersion;
    private String m_antennaNumber;
    private String m_antennaType;

    private double m_interval;

    private int m_receiverClockOffset;
    private int m_leapSeconds;
    private int m_numberOfSatellites;
}
