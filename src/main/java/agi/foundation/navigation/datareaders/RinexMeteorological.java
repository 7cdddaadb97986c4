package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DataUnavailableException;
import agi.foundation.EvaluatorGroup;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DateTimeHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.NumberStyles;
import agi.foundation.compatibility.PrimitiveHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.infrastructure.CollectionAlgorithms;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Comparator;

import javax.annotation.Nonnull;

/**
 * Holds one record per data epoch, in file order, together with the header fields.
 */
public final class RinexMeteorological extends BaseCollection<RinexMeteorologicalRecord>
{
    private RinexMeteorological(@Nonnull BufferedReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }

        ComponentLibrary.getNavigation().validateLicense();

        m_measurementTypes = new ArrayList<MeteorologicalMeasurement>();

        // Read the file
        String line = TextReaderHelper.readLine(reader);

        // Check version (allow 2, 2.1, 2.11)
        if (line == null)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // The version comes from the first nine columns. Double.parseDouble throws
        // NumberFormatException, not InvalidDataException, when that field is not numeric.
        double version = Double.parseDouble(StringHelper.substring(line, 0, 9));
        // Only 2.0, 2.1 and 2.11 are accepted, as exact values.
        if (!PrimitiveHelper.equals(version, 2.0) && !PrimitiveHelper.equals(version, 2.1) && !PrimitiveHelper.equals(version, 2.11))
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // Check file type
        if (!PrimitiveHelper.equals(line.charAt(20), 'M'))
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // Read the next line
        line = TextReaderHelper.readLine(reader);

        // Read the header
        if (line == null)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // The second line supplies the program, run-by and date, each in a 20-column field
        // starting at 0, 20 and 40.
        m_program = StringHelper.substring(line, 0, 20).trim();
        m_runBy = StringHelper.substring(line, 20, 20).trim();
        m_date = StringHelper.substring(line, 40, 20).trim();
        // The second line is tested first, so END OF HEADER on it ends the header at once. Other
        // header lines are skipped unless they carry the types label. Reaching end of stream
        // before END OF HEADER throws.
        while (!StringHelper.contains(line, "END OF HEADER"))
        {
            line = TextReaderHelper.readLine(reader);

            if (line == null)
            {
                throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
            }

            if (StringHelper.contains(line, "# / TYPES OF OBSERV"))
            {
                // The count is in columns 0 to 5. Each type code sits in a 6-column field after
                // it, so code i occupies columns 6 + 6i to 11 + 6i; with three types the codes
                // start at 6, 12 and 18. Codes are read only from this one line. The order of
                // m_measurementTypes is the column order of the values in every data record.
                m_numberOfTypes = IntHelper.parse(StringHelper.substring(line, 0, 6), CultureInfoHelper.getInvariantCulture());
                for (int i = 0; i < m_numberOfTypes; ++i)
                {
                    addMeasurementType(StringHelper.substring(line, 6 + (6 * i), 6).trim());
                }
            }
        }

        // Read the data
        char c = (char)TextReaderHelper.peek(reader);
        // Records are read while the next line starts with a digit or whitespace. Peek does not
        // consume anything, so the first line that fails this test stays unread in the reader.
        while (Character.isDigit(c) || Character.isWhitespace(c))
        {
            line = TextReaderHelper.readLine(reader);
            if (line == null)
            {
                throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
            }

            RinexMeteorologicalRecord rec = new RinexMeteorologicalRecord();
            rec.setTimeOfObservation(readMeasTime(line));
            for (int i = 0; i < m_measurementTypes.size(); ++i)
            {
                // From i = 8 onward, line holds the continuation line for the rest of this record.
                // Nothing after this point may read the epoch line.
                if (i == 8)
                {
                    // a ninth measurement continues on the next line (4X,10F7.1)
                    line = TextReaderHelper.readLine(reader);
                    if (line == null)
                    {
                        throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
                    }
                }
                // Each value is a 7-column field. The first eight values start at column 18 of the
                // epoch line, so i = 3 reads columns 39 to 45. Later values start at column 4 of
                // the continuation line, so i = 8 reads columns 4 to 10 and i = 9 reads columns 11
                // to 17. A field that does not parse leaves that quantity at zero in the new
                // record, because add returns false instead of throwing.
                rec.add(m_measurementTypes.get(i), StringHelper.substring(line, i < 8 ? 18 + 7 * i : 4 + 7 * (i - 8), 7));
            }
            this.add(rec);

            c = (char)TextReaderHelper.peek(reader);
        }
    }

    /**
     * Loads meteorological data from a RINEX file.
     * 
     * @param fileName The name (path) of the RINEX meteorological file to read.
     * @return An {@code RinexMeteorological} which contains the data provided in the {@code fileName} parameter.
     */
    @Nonnull
    public static RinexMeteorological readFrom(@Nonnull String fileName)
    {
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            return readFrom(reader);
        }
        finally
        {
            // The reader is disposed even when parsing throws.
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Loads meteorological data from an RINEX file in {@code BufferedReader} format.
     * 
     * @param reader A reader that contains the contents of a RINEX meteorological file.  The reader must be positioned at (or before) the start of the file.
     * @return An {@code RinexMeteorological} which contains the data read from the reader.
     */
    @Nonnull
    public static RinexMeteorological readFrom(@Nonnull BufferedReader reader)
    {
        // The reader is consumed here but not closed; the caller keeps ownership of it.
        return new RinexMeteorological(reader);
    }

    private int m_numberOfTypes;
    @Nonnull
    private ArrayList<MeteorologicalMeasurement> m_measurementTypes;
    @Nonnull
    private String m_program;
    @Nonnull
    private String m_runBy;
    @Nonnull
    private String m_date;

    /**
     * Each call appends one measurement, so the call order fixes the column order of the data
     * records. A null or unlisted code throws, which rejects the whole file.
     */
    private void addMeasurementType(String type)
    {
        if (type == null)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        switch (type)
        {
            case "PR":
                m_measurementTypes.add(MeteorologicalMeasurement.PRESSURE);
                break;
            case "TD":
                m_measurementTypes.add(MeteorologicalMeasurement.DRY_TEMPERATURE);
                break;
            case "HR":
                m_measurementTypes.add(MeteorologicalMeasurement.RELATIVE_HUMIDITY);
                break;
            case "ZW":
                m_measurementTypes.add(MeteorologicalMeasurement.WET_ZENITH_PATH_DELAY);
                break;
            case "ZD":
                m_measurementTypes.add(MeteorologicalMeasurement.DRY_ZENITH_PATH_DELAY);
                break;
            case "ZT":
                m_measurementTypes.add(MeteorologicalMeasurement.TOTAL_ZENITH_PATH_DELAY);
                break;
            case "WD":
                m_measurementTypes.add(MeteorologicalMeasurement.WIND_AZIMUTH);
                break;
            case "WS":
                m_measurementTypes.add(MeteorologicalMeasurement.WIND_SPEED);
                break;
            case "RI":
                m_measurementTypes.add(MeteorologicalMeasurement.RAIN_INCREMENT);
                break;
            case "HI":
                m_measurementTypes.add(MeteorologicalMeasurement.HAIL_INDICATOR);
                break;
            default:
                throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }
    }

    @Nonnull
    private static JulianDate readMeasTime(@Nonnull String line)
    {
        // Read the starting year, month and day.
        int[] yearHolder = { 0 };
        // Each epoch field is two columns wide: year at 1, month at 4, day at 7, hour at 10,
        // minute at 13 and second at 16. Seconds are whole numbers only. Any field that does not
        // parse throws.
        boolean canParse = IntHelper.tryParse(StringHelper.substring(line, 1, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), yearHolder);
        int year = yearHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }
        // Two-digit years pivot at 80: 79 gives 2079, 80 gives 1980 and 05 gives 2005.
        year = year < 80 ? year + 2000 : year + 1900;

        int[] monthHolder = { 0 };
        canParse = IntHelper.tryParse(StringHelper.substring(line, 4, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), monthHolder);
        int month = monthHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        int[] dayHolder = { 0 };
        canParse = IntHelper.tryParse(StringHelper.substring(line, 7, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), dayHolder);
        int day = dayHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // Read the starting hour, minute and second.
        int[] hourHolder = { 0 };
        canParse = IntHelper.tryParse(StringHelper.substring(line, 10, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), hourHolder);
        int hour = hourHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        int[] minuteHolder = { 0 };
        canParse = IntHelper.tryParse(StringHelper.substring(line, 13, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), minuteHolder);
        int minute = minuteHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        int[] secondHolder = { 0 };
        canParse = IntHelper.tryParse(StringHelper.substring(line, 16, 2), NumberStyles.ANY, CultureInfoHelper.getInvariantCulture(), secondHolder);
        int second = secondHolder[0];
        if (!canParse)
        {
            throw new InvalidDataException(Localization.getRinexMeteorologicalDataReadError());
        }

        // The epoch is interpreted as GPS time.
        return new JulianDate(DateTimeHelper.create(year, month, day, hour, minute, second),
                TimeStandard.getGlobalPositioningSystemTime());
    }

    @Nonnull
    public final agi.foundation.Evaluator<RinexMeteorologicalRecord> getEvaluator()
    {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<agi.foundation.Evaluator<RinexMeteorologicalRecord>>()
        {
            @Override
            public agi.foundation.Evaluator<RinexMeteorologicalRecord> invoke(EvaluatorGroup group)
            {
                return RinexMeteorological.this.getEvaluator(group);
            }
        });
    }

    /**
     * Creates an evaluator for the pre-loaded meteorological data, given a specified evaluator group.
     * The evaluator linearly interpolates between the neighboring entries in the meteorological data to provide values for times that fall between them.
     * 
     * @param group An evaluator group that can be used construct the evaluator.
     *
     * @return An evaluator for the pre-loaded meteorological data.
     */
    @Nonnull
    public final agi.foundation.Evaluator<RinexMeteorologicalRecord> getEvaluator(@Nonnull final EvaluatorGroup group)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }

        return group.createEvaluator(new EvaluatorGroup.Callback0<agi.foundation.Evaluator<RinexMeteorologicalRecord>>(this, "createEvaluator", new Class[] { EvaluatorGroup.class })
        {
            @Override
            public agi.foundation.Evaluator<RinexMeteorologicalRecord> invoke(EvaluatorGroup group)
            {
                return RinexMeteorological.this.createEvaluator(group);
            }
        });
    }

    @Nonnull
    private agi.foundation.Evaluator<RinexMeteorologicalRecord> createEvaluator(@Nonnull EvaluatorGroup group)
    {
        return new Evaluator(group, this);
    }

    /**
     * Gets the name of the program that created the Rinex file.
     * 
     * @return The name of the program that created the Rinex file.
     */
    @Nonnull
    public final String getProgram()
    {
        return m_program;
    }

    /**
     * Gets the name of the agency that created the Rinex file.
     * 
     * @return The name of the agency that created the Rinex file.
     */
    @Nonnull
    public final String getRunBy()
    {
        return m_runBy;
    }

    /**
     * Gets the date the Rinex file was created.
     * 
     * @return The date the Rinex file was created.
     */
    @Nonnull
    public final String getDate()
    {
        return m_date;
    }

    /**
     * Gets the number of observer types in the Rinex meteorological data file.
     * 
     * @return The number of observer types in the Rinex meteorological data file.
     */
    public final int getNumberOfMeasurementTypes()
    {
        return m_numberOfTypes;
    }

    /**
     * Gets the list of observer types in the Rinex meteorological data file.
     * 
     * @return The list of observer types in the Rinex meteorological data file.
     */
    @Nonnull
    public final ArrayList<MeteorologicalMeasurement> getMeasurementTypes()
    {
        return m_measurementTypes;
    }

    /**
     * Samples the {@link RinexMeteorological} data file for provided times, interpolating the other values if necessary.
     */
    private static final class Evaluator extends agi.foundation.Evaluator<RinexMeteorologicalRecord>
    {
        /**
         * Creates a new evaluator instance for a given evaluator group.
         * 
         * @param group An evaluator group that can be used construct the evaluator.
         * @param file The Rinex meteorological file from which data is received.
         */
        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull RinexMeteorological file)
        {
            super(group);

            m_file = file;
            m_availability = computeAvailability();
        }

        /**
         * Creates a new {@link Evaluator} instance from an existing one.
         * 
         * @param evaluator The instance to copy.
         * @param context The copy context in which the duplication is taking place.
         */
        private Evaluator(@Nonnull Evaluator evaluator, @Nonnull CopyContext context)
        {
            super(evaluator, context);
            m_file = context.updateReference(evaluator.m_file);
            m_availability = context.updateReference(evaluator.m_availability);
            updateEvaluatorReferences(context);
        }

        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        protected void dispose(boolean disposing)
        {
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeIntervals)
        {
            return m_availability.intersect(timeIntervals);
        }

        /**
         * Checks if the evaluator is available at a specified time.
         * 
         * @param time A Julian date for which to check the availability of data.
         * @return {@code true} if the evaluator is available for the specified time; otherwise, {@code false}.
         */
        @Override
        public boolean isAvailable(@Nonnull JulianDate time)
        {
            return m_availability.contains(time);
        }

        /**
         * Gets a value indicating whether this evaluator varies with respect to time.
         * 
         * @return {@code true} if this evaluator is time-varying; otherwise, {@code false}.
         */
        @Override
        public boolean getIsTimeVarying()
        {
            return true;
        }

        /**
         * Gets a value indicating whether this evaluator is safe to access from multiple threads.
         * 
         * @return {@code true} if this evaluator is safe to access from multiple threads; otherwise, {@code false}.
         */
        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }

        @Override
        public RinexMeteorologicalRecord evaluate(@Nonnull JulianDate date)
        {
            if (!isAvailable(date))
            {
                throw new DataUnavailableException(
                        StringHelper.format(CultureInfoHelper.getInvariantCulture(), Localization.getRinexMeteorologicalDataEvaluationDateOutOfRange()));
            }

            // Search exact data point
            RinexMeteorologicalRecord rec = new RinexMeteorologicalRecord();
            rec.setTimeOfObservation(date);
            // Both this search and the availability span assume m_file is in ascending time order.
            // Records are kept in the order they were read and are never sorted. An exact match
            // returns the stored record itself, not a new one.
            int index = CollectionAlgorithms.binarySearch(m_file, rec, s_validDateComparer);

            // If we could not find the exact date, create a linear interpolation from the nearest neighbors.
            if (index >= 0)
            {
                return m_file.get(index);
            }

            // A negative search result is the complement of the insertion point. With records at 0
            // s, 600 s and 1200 s and a query at 900 s, the search returns ~2, so lowerIndex is 1
            // and upperIndex is 2.
            index = index >= 0 ? index : ~index;
            int upperIndex = index;
            int lowerIndex = upperIndex - 1;

            // If the point contains (currentTime) is not next to the edges, we will need to interpolate
            if (lowerIndex >= 0 && upperIndex < m_file.size())
            {
                return interpolate(date, lowerIndex, upperIndex);
            }

            // The query falls outside the stored records, so there is no pair to interpolate
            // between.
            throw new DataUnavailableException(
                    StringHelper.format(CultureInfoHelper.getInvariantCulture(), Localization.getRinexMeteorologicalDataEvaluationDateOutOfRange()));
        }

        @Nonnull
        private final RinexMeteorologicalRecord interpolate(@Nonnull JulianDate currentTime, final int lowerIndex, final int upperIndex)
        {
            RinexMeteorologicalRecord prevrec = m_file.get(lowerIndex);
            RinexMeteorologicalRecord nextrec = m_file.get(upperIndex);

            double[] observationTimes = new double[2];
            // Holds nine quantities per record, laid out record by record. Indices 0 to 8 belong
            // to the lower record and 9 to 17 to the upper one, in the same order as parameters[0]
            // to parameters[8] below. Adding a quantity means changing all three lists together.
            // The hail indicator is not among them, so an interpolated record always has it false.
            double[] values = new double[18];

            observationTimes[0] = 0;
            observationTimes[1] = JulianDate.subtract(m_file.get(upperIndex).getTimeOfObservation(), m_file.get(lowerIndex).getTimeOfObservation())
                    .getTotalSeconds();

            values[0] = prevrec.getPressure();
            values[1] = prevrec.getDryTemperature();
            values[2] = prevrec.getRelativeHumidity();
            values[3] = prevrec.getWetZenithPathDelay();
            values[4] = prevrec.getDryZenithPathDelay();
            values[5] = prevrec.getTotalZenithPathDelay();
            values[6] = prevrec.getWindAzimuth();
            values[7] = prevrec.getWindSpeed();
            values[8] = prevrec.getRainIncrement();

            values[9] = nextrec.getPressure();
            values[10] = nextrec.getDryTemperature();
            values[11] = nextrec.getRelativeHumidity();
            values[12] = nextrec.getWetZenithPathDelay();
            values[13] = nextrec.getDryZenithPathDelay();
            values[14] = nextrec.getTotalZenithPathDelay();
            values[15] = nextrec.getWindAzimuth();
            values[16] = nextrec.getWindSpeed();
            values[17] = nextrec.getRainIncrement();

            // This is the number of values per node: 18 / 2 = 9.
            int rank = values.length / 2;

            // Times are seconds after the lower record, so the two nodes are 0 and the gap between
            // the records. With two nodes the result lies on a straight line: pressure 1000.0 at 0
            // s and 1006.0 at 600 s gives 1001.5 at 150 s.
            double[] parameters = LagrangePolynomialApproximation.interpolate(
                    JulianDate.subtract(currentTime, m_file.get(lowerIndex).getTimeOfObservation()).getTotalSeconds(),
                    observationTimes, values, rank, 0, 0, 0, 2);
            RinexMeteorologicalRecord retval = new RinexMeteorologicalRecord();
            retval.setTimeOfObservation(currentTime);
            retval.setPressure(parameters[0]);
            retval.setDryTemperature(parameters[1]);
            retval.setRelativeHumidity(parameters[2]);
            retval.setWetZenithPathDelay(parameters[3]);
            retval.setDryZenithPathDelay(parameters[4]);
            retval.setTotalZenithPathDelay(parameters[5]);
            retval.setWindAzimuth(parameters[6]);
            retval.setWindSpeed(parameters[7]);
            retval.setRainIncrement(parameters[8]);

            return retval;
        }

        @Nonnull
        private final TimeIntervalCollection computeAvailability()
        {
            // With no records the availability is empty, so every call to evaluate throws
            // DataUnavailableException.
            if (m_file.size() == 0)
            {
                return TimeIntervalCollection.getEmpty();
            }

            // Availability runs from the first record's time to the last record's time. Dates
            // outside this span are rejected in evaluate before any search.
            return new TimeIntervalCollection(
                new TimeInterval(m_file.get(0).getTimeOfObservation(), m_file.get(m_file.size() - 1).getTimeOfObservation()));
        }

        @Nonnull
        private static final RecordValidDateComparer s_validDateComparer = new RecordValidDateComparer();

        @Nonnull
        private final RinexMeteorological m_file;
        @Nonnull
        private final TimeIntervalCollection m_availability;

        private static final class RecordValidDateComparer implements Comparator<RinexMeteorologicalRecord>
        {
            @Override
            public final int compare(RinexMeteorologicalRecord left, RinexMeteorologicalRecord right)
            {
                return left.getTimeOfObservation().compareTo(right.getTimeOfObservation());
            }
        }
    }
}
