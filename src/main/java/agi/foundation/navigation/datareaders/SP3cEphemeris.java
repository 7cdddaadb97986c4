package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DateMotionCollection1;
import agi.foundation.Localization;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Enumeration;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringComparison;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointInterpolator;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.numericalmethods.advanced.HermitePolynomialApproximation;
import agi.foundation.numericalmethods.advanced.InterpolationAlgorithm;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.IAvailability;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/// <summary>
/// Represents the contents of a Standard Product 3 (SP3c) Orbit File. SP3c files contain information
/// for one or more satellites that include position, velocity, clock and other relevant data for
/// each satellite at each epoch of the file.
/// </summary>
public class SP3cEphemeris implements IAvailability
{
    private SP3cHeaderRecord m_header;
    private boolean m_isVelocityIncluded;
    private @Nonnull ArrayList<JulianDate> m_times;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<JulianDate>> m_orbitPredicted;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<JulianDate>> m_clockPredicted;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<JulianDate>> m_clockEvent;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<JulianDate>> m_orbitManeuver;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_positions;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_approxPositionStandardDeviations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_positionStandardDeviations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<SP3cCorrelations>> m_positionCorrelations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_velocities;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_approxVelocityStandardDeviations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Cartesian>> m_velocityStandardDeviations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<SP3cCorrelations>> m_velocityCorrelations;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_clock;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_approxClockStandardDeviation;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_clockStandardDeviation;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_clockRate;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_approxClockRateStandardDeviation;
    private @Nonnull Map<SatelliteIdentifier, ArrayList<Double>> m_clockRateStandardDeviation;
    private @Nonnull TimeIntervalCollection m_availabilityIntervals;

    /// <summary>
    /// Gets the list of the time intervals during which this reader provides ephemeris data.  The ephemeris
    /// data itself may be unavailable during intervals that the reader indicates as available, but
    /// the reverse is never true.
    /// </summary>
    /// <param name="timeIntervalsOfInterest">
    /// The time intervals during which the caller is specifically interested in the
    /// availability of the ephemeris data provided by this reader.
    /// </param>
    /// <returns> The time intervals during which the ephemeris data provided by this reader is guaranteed to be available within the intervals falling within <paramref name="timeIntervalsOfInterest"/>.</returns>
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeIntervalsOfInterest)
    {
        // The stored availability is a single interval from first to last epoch, clipped here to
        // the caller's intervals.
        return m_availabilityIntervals.intersect(timeIntervalsOfInterest);
    }

    /// <summary>
    /// Tests to determine if ephemeris data is available from this reader at a specific date.
    /// </summary>
    /// <param name="date">The specific date to test.</param>
    /// <returns> Returns true if this reader contains ephemeris data at the specified date; otherwise false.</returns>
    public final boolean isAvailable(@Nonnull JulianDate date)
    {
        return m_availabilityIntervals.contains(date);
    }

    /// <summary>
    /// Gets the list of the time intervals during which this reader provides ephemeris data.  The ephemeris
    /// data itself may be unavailable during intervals that the reader indicates as available, but
    /// the reverse is never true.
    /// </summary>
    public final @Nonnull TimeIntervalCollection getAvailabilityIntervals()
    {
        return m_availabilityIntervals;
    }

    /// <summary>
    /// Creates an empty instance of the <see cref="SP3cEphemeris"/> class.
    /// </summary>
    public SP3cEphemeris()
    {
        // The license check runs before any state is built, so an unlicensed caller gets no
        // instance.
        ComponentLibrary.getNavigation().validateLicense();

        m_clock = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_clockRate = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_positions = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_times = new ArrayList<JulianDate>();
        m_velocities = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_approxClockStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_orbitPredicted = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate>>();
        m_clockPredicted = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate>>();
        m_clockEvent = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate>>();
        m_orbitManeuver = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate>>();
        m_approxPositionStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_positionStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_positionCorrelations = new LinkedHashMap<SatelliteIdentifier, ArrayList<SP3cCorrelations>>();
        m_approxVelocityStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_velocityStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_velocityCorrelations = new LinkedHashMap<SatelliteIdentifier, ArrayList<SP3cCorrelations>>();
        m_clockStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_clockRateStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_approxClockRateStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_availabilityIntervals = new TimeIntervalCollection();
    }

    /// <summary>
    /// Read an SP3c file data from a specified file path.
    /// </summary>
    /// <param name="fileName"> The path of the file to read.</param>
    /// <returns> Returns an <see cref="SP3cEphemeris"/> object read from the file.</returns>
    public static @Nonnull SP3cEphemeris readFrom(@Nonnull String fileName)
    {
        // Checked explicitly because @Nonnull is not enforced at run time.
        if (fileName == null) throw new ArgumentNullException("fileName");

        @SuppressWarnings("resource")
		BufferedReader reader = StreamReaderHelper.create(fileName);

        try
        {
            return SP3cEphemeris.readFrom(reader);
        }
        finally
        {
			// The reader is disposed even when parsing throws.
			DisposeHelper.dispose(reader);
        }
    }

    /// <summary>
    /// Initializes an instance of the <see cref="SP3cEphemeris"/> class from an SP3c file data reader.
    /// </summary>
    /// <param name="reader">A reader containing SP3c file data.</param>
    /// <returns> Returns an <see cref="SP3cEphemeris"/> object read from the file.</returns>
    public static @Nonnull SP3cEphemeris readFrom(@Nonnull BufferedReader reader)
    {
        // Checked explicitly because @Nonnull is not enforced at run time.
        if (reader == null) throw new ArgumentNullException("reader");

        StringBuilder comment = new StringBuilder();
        SP3cEphemeris data = new SP3cEphemeris();
        SP3cHeaderRecord header = new SP3cHeaderRecord();

        String line = TextReaderHelper.readLine(reader);
        // Empty input is rejected before any header field is read.
        if (line == null)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        //// Process line 1 (part 1)
        // Version, Satellite Position / Velocity Identifier

        String line1 = line;

        // Only version c is accepted: the first two characters must be exactly "#c".
        header.setVersion(StringHelper.substring(line1, 0, 2));

        if (ObjectHelper.notEquals(header.getVersion(), "#c"))
        {
            throw new InvalidDataException(Localization.wrongSP3FileVersion("C"));
        }

        // The third character must be "P" or "V"; velocity lines are parsed only for "V".
        header.setPositionVelocityFlag(StringHelper.substring(line1, 2, 1));

        String positionVelocityFlag = header.getPositionVelocityFlag();
        if (positionVelocityFlag == null)
        {
            throw new InvalidDataException(Localization.getSP3FilePositionVelocityFlagOutOfRange());
        }

        switch (positionVelocityFlag)
        {
        case "P":
            data.m_isVelocityIncluded = false;
            break;
        case "V":
            data.m_isVelocityIncluded = true;
            break;
        default:
            throw new InvalidDataException(Localization.getSP3FilePositionVelocityFlagOutOfRange());
        }

        // Stored only; m_times grows with the "*" lines actually read, not with this count.
        header.setNumberOfEpochs(parseInt(StringHelper.substring(line1, 32, 7)));

        header.setDataUsedDescriptor(StringHelper.substring(line1, 40, 5));

        header.setCoordinateSystem(StringHelper.substring(line1, 46, 5));

        header.setOrbitType(StringHelper.substring(line1, 52, 3));

        // Only the agency is trimmed; the other header strings keep their padding.
        header.setAgency(StringHelper.substring(line1, 56, 4).trim());

        //// Process line 2
        // GPS start time, epoch interval, start Modified Julian Date

        line = TextReaderHelper.readLine(reader);
        if (line == null)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        // The GPS week is read from chars 3–6 and seconds of week from chars 8–22.
        header.setStartEpochGps(new GlobalPositioningSystemDate(parseInt(StringHelper.substring(line, 3, 4)), parseDouble(StringHelper.substring(line, 8, 15), false)));
        header.setEpochInterval(parseDouble(StringHelper.substring(line, 24, 14), false));
        header.setStartModifiedJulianDate(parseInt(StringHelper.substring(line, 39, 5)));
        header.setStartFractionalDay(parseDouble(StringHelper.substring(line, 45, 15), false));

        //// Process line 3
        // Number Satellites, Satellite Identifiers

        line = TextReaderHelper.readLine(reader);
        if (line == null)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        // The count is only stored. The loops below read all 17 slots on each line and never check
        // against it.
        header.setNumberOfSats(parseInt(StringHelper.substring(line, 4, 2)));

        int columnWidth = 3;
        // Seventeen 3-character slots start at column 9: slot 0 is chars 9–11, slot 2 is chars
        // 15–17, and slot 16 is chars 57–59. Each slot is a system letter followed by a two-digit
        // number; number 0 marks an unused slot and is skipped.
        for (int index = 0; index < 17; index++)
        {
            String satelliteId = StringHelper.substring(line, 9 + (index * columnWidth), columnWidth);

            int prn = parseInt(StringHelper.substring(satelliteId, 1, 2));
            if (prn != 0)
            {
                header.getSatelliteIdentifiers().add(new SatelliteIdentifier(satelliteId.charAt(0), prn));
            }
        }

        //// Process lines 4-7
        // Satellite Identifiers

        for (int recordNumber = 4; recordNumber <= 7; recordNumber++)
        {
            line = TextReaderHelper.readLine(reader);
            if (line == null)
            {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }

            columnWidth = 3;
            for (int index = 0; index < 17; index++)
            {
                String satelliteId = StringHelper.substring(line, 9 + (index * columnWidth), columnWidth);

                int prn = parseInt(StringHelper.substring(satelliteId, 1, 2));

                if (prn != 0)
                {
                    header.getSatelliteIdentifiers().add(new SatelliteIdentifier(satelliteId.charAt(0), prn));

                }
            }

        }

        //// Process lines 8-12
        // Accuracy Codes

        for (int recordNumber = 8; recordNumber <= 12; recordNumber++)
        {
            line = TextReaderHelper.readLine(reader);

            if (line == null)
            {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }

            columnWidth = 3;
            for (int index = 0; index < 17; index++)
            {
                String accuracy = StringHelper.substring(line, 9 + (index * columnWidth),columnWidth);

                // Every slot is kept, zeros included, so accuracies always gets 5 × 17 = 85
                // entries indexed by slot position. Satellite identifiers, by contrast, skip zero
                // numbers.
                header.getAccuracies().add(parseInt(accuracy));
            }
        }

        //// Process line 13
        // File Type, Time System

        line = TextReaderHelper.readLine(reader);

        if (line == null)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        // The file type is the single character at index 3.
        header.setFileTypeDescriptor(line.charAt(3));

        // Read char 9-11.
        String timeSystem = StringHelper.substring(line, 9, 3);
        header.setTimeReference(timeSystem);

        //// Process line 1 (part 2)
        // Epoch

        header.setStartEpoch(parseDateLine(line1, header.getTimeStandard()));

        //// Skip line 14

        line = TextReaderHelper.readLine(reader);

        //// Process line 15
        // Standard Deviation Bases

        line = TextReaderHelper.readLine(reader);

        if (line == null)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        // The position and velocity deviation base is read from chars 3–12, and the clock base
        // from chars 14–25.
        header.setPVStandardDeviationBase(parseDouble(StringHelper.substring(line, 3, 10), false));

        header.setClockStandardDeviationBase(parseDouble(StringHelper.substring(line, 14, 12), false));

        //// Skip lines 16-18

        line = TextReaderHelper.readLine(reader);

        line = TextReaderHelper.readLine(reader);

        line = TextReaderHelper.readLine(reader);

        //// Process lines 19-22
        // Comments

        for (int recordNumber = 19; recordNumber <= 22; recordNumber++)
        {
            // Each of the four comment lines is appended with a trailing newline.
            comment.append(TextReaderHelper.readLine(reader));
            comment.append("\n");
        }

        header.setComment(comment.toString());
        // The header is attached before the body is parsed; the body's epoch lines take the
        // header's time standard.
        data.m_header = header;

        // EP and EV lines carry no identifier of their own. They attach to the satellite of the
        // most recent P or V line, or to this default identifier if none has been read yet.
        SatelliteIdentifier currentSatellite = new SatelliteIdentifier();

        //// Process lines 23 on
        // Epochs, Positions, Velocities, Correlations

        while ((line = TextReaderHelper.readLine(reader)) != null)
        {
            // Lines are dispatched by their leading characters. Testing "P" before "EP" is
            // harmless because "EP" starts with 'E', and "EP" and "EV" are tested before "EOF".
            // Lines with any other start, such as blank lines, are skipped.
            if (StringHelper.startsWith(line, "*", StringComparison.ORDINAL))
            {
                data.m_times.add(parseDateLine(line, header.getTimeStandard()));
            }
            else if (StringHelper.startsWith(line, "P", StringComparison.ORDINAL))
            {
                // Process the position, clock and optional clock event, clock prediction
                // and maneuver flags from the current line being parsed. Returns prn id

                currentSatellite = parsePositionLine(line, data);

            }
            else if (StringHelper.startsWith(line, "V", StringComparison.ORDINAL))
            {
                // With a "P" header flag, V lines are dropped and m_velocities stays empty.
                // createPoint relies on the same flag to choose Lagrange rather than Hermite
                // interpolation.
                if (data.getIsVelocityIncluded())
                {
                    currentSatellite = parseVelocityLine(line, data);
                }
            }
            else if (StringHelper.startsWith(line, "EP", StringComparison.ORDINAL))
            {
                parseCorrelationLine(line, data, currentSatellite, CorrelationType.EP);
            }
            else if (StringHelper.startsWith(line, "EV", StringComparison.ORDINAL))
            {
                parseCorrelationLine(line, data, currentSatellite, CorrelationType.EV);
            }
            else if (StringHelper.startsWith(line, "EOF", StringComparison.ORDINAL))
            {
                // Anything after EOF is ignored. Without an EOF line the loop simply ends at the
                // end of the stream.
                break;
            }
        }

        // A file with no "*" epoch lines is rejected. Otherwise availability becomes one interval
        // from the first to the last epoch in file order.
        if (data.getTimes().isEmpty())
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        //// Set the availability interval to span the epoch times.
        data.getAvailabilityIntervals().add(new TimeInterval(data.getTimes().get(0), data.getTimes().get(data.getTimes().size() - 1)));

        return data;
    }

    /**
     * Malformed numbers are rewrapped so callers see one exception type for bad file content, with
     * the original as the cause.
     */
    private static int parseInt(@Nonnull String value)
    {
        try
        {
            return IntHelper.parse(value, CultureInfoHelper.getInvariantCulture());
        }
        catch (NumberFormatException e)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData(),e);
        }
    }

    /**
     * With allowBlank, an all-space or empty field yields NaN as the marker for a missing optional
     * value. Otherwise a blank field throws and is rethrown as InvalidDataException.
     * Double.parseDouble ignores surrounding whitespace, so right-justified fields parse.
     */
    private static double parseDouble(@Nonnull String value, boolean allowBlank)
    {
        if (allowBlank && isWhitespace(value))
        {
            return Double.NaN;
        }

        try
        {
            return Double.parseDouble(value);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData(),e);
        }
    }

    private static boolean isWhitespace(@Nonnull String text)
    {
        for (int i = 0; i < text.length(); ++i)
        {
            // Only the space character counts as blank. A tab makes the field non-blank, so a
            // parse is attempted.
            if (!(text.charAt(i) == ' '))
            {
                return false;
            }
        }

        return true;
    }

    private enum CorrelationType implements Enumeration
    {
        /**
         * These numbers must stay in step with getFromValue.
         */
        EP(0), EV(1);

        private CorrelationType(int value)
        {
            this.value = value;
        }

        private final int value;

        /**
         * Get value.
         * @return Value. */
        public int getValue()
        {
            return value;
        }

        /**
         * Get CorrelationType from value.
         * @param value Value indicating the correlation type.
         * @return Correlation type.
         */
        public static @Nonnull CorrelationType getFromValue(int value)
        {
            switch (value)
            {
                case 0:
                    return EP;
                case 1:
                    return EV;
                default:
                    throw new IllegalArgumentException("Undefined enum value.");
            }
        }

        /**
         * Get default value for this enum.
         * @return Default value. */
        public static @Nonnull CorrelationType getDefault()
        {
            return CorrelationType.EP;
        }
    }

    /**
     * Standard deviations for x, y and z start at columns 4, 9 and 14, each 4 wide, and the clock
     * deviation is 7 wide at column 19. The six correlations are 8 wide, one every 9 columns from
     * 27. Blank fields become NaN.
     */
    private static void parseCorrelationLine(@Nonnull String line, @Nonnull SP3cEphemeris data, @Nonnull SatelliteIdentifier identifier, @Nonnull CorrelationType correlationType)
    {
        // Read standard deviations of P or V for x, y and z.
        double x = parseDouble(StringHelper.substring(line, 4, 4), true);
        double y = parseDouble(StringHelper.substring(line, 9, 4), true);
        double z = parseDouble(StringHelper.substring(line, 14, 4), true);

        Cartesian standardDeviations = new Cartesian(x, y, z);

        // Read standard deviation of clock.
        double clockStandardDeviation = parseDouble(StringHelper.substring(line, 19, 7), true);

        // Read correlations between P, V and clock.
        SP3cCorrelations correlations = new SP3cCorrelations();
        correlations.setXY(parseDouble(StringHelper.substring(line, 27, 8), true));
        correlations.setXZ(parseDouble(StringHelper.substring(line, 36, 8), true));
        correlations.setXC(parseDouble(StringHelper.substring(line, 45, 8), true));
        correlations.setYZ(parseDouble(StringHelper.substring(line, 54, 8), true));
        correlations.setYC(parseDouble(StringHelper.substring(line, 63, 8), true));
        correlations.setZC(parseDouble(StringHelper.substring(line, 72, 8), true));

        // For EV lines the clock column goes into the clock-rate lists, not the clock lists.
        switch (correlationType)
        {
        case EP:
            // Update standard deviations of P and clock.
            updateListDictionary(data.m_positionStandardDeviations, identifier, standardDeviations);
            updateListDictionary(data.m_clockStandardDeviation, identifier, clockStandardDeviation);

            // Update correlations of P and clock.
            updateListDictionary(data.m_positionCorrelations, identifier, correlations);
            break;
        case EV:
            // Update standard deviations of V and clock rate.
            updateListDictionary(data.m_velocityStandardDeviations, identifier, standardDeviations);
            updateListDictionary(data.m_clockRateStandardDeviation, identifier, clockStandardDeviation);

            // Update correlations of V and clock rate.
            updateListDictionary(data.m_velocityCorrelations, identifier, correlations);
            break;
        default:
            throw new UnsupportedCaseException();
        }
    }

    private static @Nonnull SatelliteIdentifier parseVelocityLine(@Nonnull String line, @Nonnull SP3cEphemeris data)
    {
        // Read SVPRN.
        SatelliteIdentifier identifier = new SatelliteIdentifier(line.charAt(1), parseInt(StringHelper.substring(line, 2, 2)));

        //// Read velocities x, y, and z.

        // Read x velocity.
        double x = parseDouble(StringHelper.substring(line, 4, 14), false);

        // Read y velocity.
        double y = parseDouble(StringHelper.substring(line, 18, 14), false);

        // Read z velocity.
        double z = parseDouble(StringHelper.substring(line, 32, 14), false);

        //// Update velocity in meters per second.
        Cartesian velocity = Cartesian.divide(new Cartesian(x, y, z), 10.0);
        // SP3 velocities are in decimetres per second, so dividing by 10 gives metres per second;
        // 25000.0 becomes 2500.0.
        updateListDictionary(data.m_velocities, identifier, velocity);

        //// Read clock rate.
        double clockRate = parseDouble(StringHelper.substring(line, 46, 14), false);

        //// Update clock rate.
        updateListDictionary(data.m_clockRate, identifier, clockRate);

        // If a line ends partway through the optional fields, the values already read stay stored.
        // So the approximate velocity and clock-rate lists can be shorter than m_velocities, and
        // their indexes need not match epochs.
        try
        {
            // Read exponent base 2 of standard deviations of x, y and z velocities.
            double xStdDev = parseDouble(StringHelper.substring(line, 61, 2), true);
            double yStdDev = parseDouble(StringHelper.substring(line, 64, 2), true);
            double zStdDev = parseDouble(StringHelper.substring(line, 67, 2), true);

            Cartesian stdDevs = new Cartesian(xStdDev, yStdDev, zStdDev);
            updateListDictionary(data.m_approxVelocityStandardDeviations, identifier, stdDevs);

            // Read exponent base 2 of standard deviation of clock rate.
            double clockStdDev = parseDouble(StringHelper.substring(line, 70, 3), true);
            updateListDictionary(data.m_approxClockRateStandardDeviation, identifier, clockStdDev);
        }
        catch (ArgumentOutOfRangeException exception)
        {
            // The optional trailing fields are absent from shorter lines.
        }

        return identifier;
    }

    private static @Nonnull SatelliteIdentifier parsePositionLine(@Nonnull String line, @Nonnull SP3cEphemeris data)
    {
        // Read SVPRN.
        SatelliteIdentifier satelliteIdentifier = new SatelliteIdentifier(line.charAt(1), parseInt(StringHelper.substring(line, 2, 2)));

        //// Read positions x, y, and z in kilometers.

        // Read x position.
        double x = parseDouble(StringHelper.substring(line, 4, 14), false);

        // Read y position.
        double y = parseDouble(StringHelper.substring(line, 18, 14), false);

        // Read z position.
        double z = parseDouble(StringHelper.substring(line, 32, 14), false);

        // Update position in meters.
        Cartesian position = Cartesian.multiply(new Cartesian(x, y, z), 1e3);
        // Positions are stored in metres. The file gives kilometres, so 15123.456789 km becomes
        // 15123456.789 m.
        updateListDictionary(data.m_positions, satelliteIdentifier, position);

        //// Read clock correction.
        double clockCorrection = parseDouble(StringHelper.substring(line, 46, 14), false);
        updateListDictionary(data.m_clock, satelliteIdentifier, clockCorrection);

        // If a line ends partway through the optional fields, the values read before the failing
        // substring stay stored. So the approximate deviation and flag lists can hold fewer
        // entries than m_positions, and their indexes need not line up with epochs. Each flag
        // records the time of the most recent "*" line, so a flagged P line must follow its epoch
        // line.
        try
        {
            //// Read exponent base 2 of standard deviations of x, y and z.
            double xStdDev = parseDouble(StringHelper.substring(line, 61, 2), true);
            double yStdDev = parseDouble(StringHelper.substring(line, 64, 2), true);
            double zStdDev = parseDouble(StringHelper.substring(line, 67, 2), true);

            Cartesian stdDevs = new Cartesian(xStdDev, yStdDev, zStdDev);
            updateListDictionary(data.m_approxPositionStandardDeviations, satelliteIdentifier, stdDevs);

            // Read exponent base 2 of standard deviation of clock.
            double clockStdDev = parseDouble(StringHelper.substring(line, 70, 3), true);
            updateListDictionary(data.m_approxClockStandardDeviation, satelliteIdentifier, clockStdDev);

            //// Read flags used for clock events, clock predictions,
            //// orbit maneuver events, and orbit predictions.

            // Clock event flag.
            if (ObjectHelper.equals(StringHelper.substring(line, 74, 1), "E"))
            {
                // Add event occurring time to the event list keyed by current SV.
                updateListDictionary(data.m_clockEvent, satelliteIdentifier, data.getTimes().get(data.getTimes().size() - 1));
            }

            // Clock prediction flag.
            if (ObjectHelper.equals(StringHelper.substring(line, 75, 1), "P"))
            {
                // Add predicting time to the prediction list keyed by current SV.
                updateListDictionary(data.m_clockPredicted, satelliteIdentifier, data.getTimes().get(data.getTimes().size() - 1));
            }

            // Orbit maneuver event flag.
            if (ObjectHelper.equals(StringHelper.substring(line, 78, 1), "M"))
            {
                // Add maneuvering time to the maneuver list keyed by current SV.
                updateListDictionary(data.m_orbitManeuver, satelliteIdentifier, data.getTimes().get(data.getTimes().size() - 1));
            }

            // Orbit prediction flag.
            if (ObjectHelper.equals(StringHelper.substring(line, 79, 1), "P"))
            {
                // Add predicting time to the prediction list keyed by current SV.
                updateListDictionary(data.m_orbitPredicted, satelliteIdentifier, data.getTimes().get(data.getTimes().size() - 1));
            }
        }
        catch (ArgumentOutOfRangeException exception)
        {
            // The optional trailing fields are absent from shorter lines.
        }

        return satelliteIdentifier;
    }

    private static @Nonnull JulianDate parseDateLine(@Nonnull String line, TimeStandard timeStandard)
    {
        int year = parseInt(StringHelper.substring(line, 3, 4));
        int month = parseInt(StringHelper.substring(line, 8, 2));
        int day = parseInt(StringHelper.substring(line, 11, 2));
        int hour = parseInt(StringHelper.substring(line, 14, 2));
        int minute = parseInt(StringHelper.substring(line, 17, 2));
        double second = parseDouble(StringHelper.substring(line, 20, 11), false);

        GregorianDate date = new GregorianDate(year, month, day, hour, minute, second);

        return new JulianDate(date, timeStandard);
    }

    /**
     * Appends the value to the satellite's list, creating the list on first use. The LinkedHashMap
     * keeps satellites in first-seen order, which createSatelliteCollection follows.
     */
    private static <T> void updateListDictionary(@Nonnull Map<SatelliteIdentifier, ArrayList<T>> dictionary, @Nonnull SatelliteIdentifier satelliteIdentifier, T value)
    {
        ArrayList<T> list = null;
        @SuppressWarnings("unchecked")
        ArrayList<T>[] outList = new ArrayList[] { null };
        if (MapHelper.tryGetValue(dictionary, satelliteIdentifier, outList))
        {
            list = outList[0];
            list.add(value);
        }
        else
        {
            list = new ArrayList<T>();
            list.add(value);
            MapHelper.add(dictionary,satelliteIdentifier, list);
        }
    }

    /// <summary>
    /// Creates a collection of <see cref="Platform"/> instances containing one platform for each of the
    /// satellites in the ephemeris file.  In addition, each of the platforms in the collection will have a
    /// <see cref="GpsSatelliteExtension"/> describing the satellite, and the <see cref="Platform.OrientationAxes"/>
    /// of each will be set to a <see cref="AxesLocalVerticalLocalHorizontal"/> whose center is the platform's location point.
    /// </summary>
    /// <returns> The <see cref="PlatformCollection"/> containing GPS satellite platforms created from the ephemeris file.</returns>
    public final @Nonnull PlatformCollection createSatelliteCollection()
    {
        PlatformCollection satelliteCollection = new PlatformCollection();

        // Only satellites with at least one P line get a platform, ordered by their first P line.
        // The header's identifier list is not consulted here.
        for (SatelliteIdentifier identifier : m_positions.keySet())
        {
            Point fixedPoint = this.createPoint(identifier);
            AxesLocalVerticalLocalHorizontal orientationAxes = new AxesLocalVerticalLocalHorizontal(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), fixedPoint);

            Platform satellite = new Platform();
            satellite.setLocationPoint(fixedPoint);
            satellite.setOrientationAxes(orientationAxes);

            GpsSatelliteExtension extension = new GpsSatelliteExtension();
            extension.setPseudoRandomNumber(identifier.getSatelliteId());
            satellite.getExtensions().add(extension);

            satelliteCollection.add(satellite);
        }

        return satelliteCollection;
    }

    private @Nonnull Point createPoint(@Nonnull SatelliteIdentifier identifier)
    {
        // Reached for a satellite that never had a P line.
        if (!m_positions.containsKey(identifier))
        {
            throw new ArgumentOutOfRangeException("prn", Localization.getSP3FilePRNNotListed());
        }

        TranslationalMotionInterpolator locationPointMotionInterpolator;

        //// When we are using the velocities, use the Hermite interpolation.
        //// When we lack velocities, use the Lagrange interpolation which does not need them.
        if (this.getIsVelocityIncluded())
        {
            InterpolationAlgorithm algorithm = new HermitePolynomialApproximation();
            // m_velocities.get returns null for a satellite that never had a V line, and the
            // collection builder then dereferences it.
            DateMotionCollection1<Cartesian> collection = this.listsToDateMotionCollection(this.getTimes(), m_positions.get(identifier), m_velocities.get(identifier));
            locationPointMotionInterpolator = new TranslationalMotionInterpolator(algorithm, 1, collection);
        }
        else
        {
            InterpolationAlgorithm algorithm = new LagrangePolynomialApproximation();
            DateMotionCollection1<Cartesian> collection = this.listsToDateMotionCollection(this.getTimes(), m_positions.get(identifier), null);
            locationPointMotionInterpolator = new TranslationalMotionInterpolator(algorithm, 1, collection);
        }

        // Now create a Point using the interpolator.
        return new PointInterpolator (CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(),locationPointMotionInterpolator);

    }

    /// <summary>
    /// Gets the list of epoch times in the file.
    /// </summary>
   public @Nonnull final List<JulianDate> getTimes()
    {
        // A read-only view backed by m_times, so it reflects later additions.
        return Collections.unmodifiableList(m_times);
    }

    /// <summary>
    /// Gets a dictionary of times for which predicted orbits data exist for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<JulianDate> getOrbitPredicted()
    {
        return new SP3cEphemerisData<JulianDate>(m_orbitPredicted);
    }

    /// <summary>
    /// Gets a dictionary of times for which predicted clock corrections data exist for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<JulianDate> getClockPredicted()
    {
        return new SP3cEphemerisData<JulianDate>(m_clockPredicted);
    }

    /// <summary>
    /// Gets a dictionary of times for which clock correction events exists for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<JulianDate> getClockEvent()
    {
        return new SP3cEphemerisData<JulianDate>(m_clockEvent);
    }

    /// <summary>
    /// Gets a dictionary of times for which orbit maneuvers exists for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<JulianDate> getOrbitManeuver()
    {
        return new SP3cEphemerisData<JulianDate>(m_orbitManeuver);
    }

    /// <summary>
    /// Gets a dictionary of positions and their times for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Cartesian> getPositions()
    {
        return new SP3cEphemerisData<Cartesian>(m_positions);
    }

    /// <summary>
    /// Gets a dictionary of approximate standard deviations of positions and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Cartesian> getPositionStandardDeviationsApproximate()
    {
        return new SP3cEphemerisData<Cartesian>(m_approxPositionStandardDeviations);
    }

    /// <summary>
    /// Gets a dictionary of standard deviations of positions and their times
    /// for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<Cartesian> getPositionStandardDeviations()
    {
        return new SP3cEphemerisData<Cartesian>(m_positionStandardDeviations);
    }

    /// <summary>
    /// Gets a dictionary of correlations of positions and their times
    /// for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<SP3cCorrelations> getPositionCorrelations()
    {
        return new SP3cEphemerisData<SP3cCorrelations>(m_positionCorrelations);
    }

    /// <summary>
    /// Gets a dictionary of velocities and their times
    /// for each satellite.
    /// </summary>
    public @Nonnull final SP3cEphemerisData<Cartesian> getVelocities()
    {
        return new SP3cEphemerisData<Cartesian>(m_velocities);
    }

    /// <summary>
    /// Gets a dictionary of approximate standard deviations of velocities and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Cartesian> getVelocityStandardDeviationsApproximate()
    {
        return new SP3cEphemerisData<Cartesian>(m_approxVelocityStandardDeviations);
    }

    /// <summary>
    /// Gets a dictionary of standard deviations of velocities and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Cartesian> getVelocityStandardDeviations()
    {
        return new SP3cEphemerisData<Cartesian>(m_velocityStandardDeviations);
    }

    /// <summary>
    /// Gets a dictionary of correlations of velocities and their times
    /// for each satellite.
    /// </summary>
 public   @Nonnull final SP3cEphemerisData<SP3cCorrelations> getVelocityCorrelations()
    {
        return new SP3cEphemerisData<SP3cCorrelations>(m_velocityCorrelations);
    }

    /// <summary>
    /// Gets a dictionary of clock corrections and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Double> getClockCorrection()
    {
        return new SP3cEphemerisData<Double>(m_clock);
    }

    /// <summary>
    /// Gets a dictionary of approximate standard deviations of clock corrections and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Double> getClockCorrectionStandardDeviationApproximate()
    {
        return new SP3cEphemerisData<Double>(m_approxClockStandardDeviation);
    }

    /// <summary>
    /// Gets a dictionary of standard deviations of clock corrections and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Double> getClockCorrectionStandardDeviation()
    {
        return new SP3cEphemerisData<Double>(m_clockStandardDeviation);
    }

    /// <summary>
    /// Gets a dictionary of clock corrections rates and their times
    /// for each satellite.
    /// </summary>
  public  @Nonnull final SP3cEphemerisData<Double> getClockCorrectionRate()
    {
        return new SP3cEphemerisData<Double>(m_clockRate);
    }

    /// <summary>
    /// Gets a dictionary of approximate standard deviations of clock corrections rates and their times
    /// for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<Double> getClockCorrectionRateStandardDeviationApproximate()
    {
        return new SP3cEphemerisData<Double>(m_approxClockRateStandardDeviation);
    }

    /// <summary>
    /// Gets a dictionary of standard deviations of clock corrections rate and their times
    /// for each satellite.
    /// </summary>
   public @Nonnull final SP3cEphemerisData<Double> getClockCorrectionRateStandardDeviation()
    {
        return new SP3cEphemerisData<Double>(m_clockRateStandardDeviation);
    }

    /// <summary>
    /// Gets header block information in the file.
    /// </summary>
  public  final SP3cHeaderRecord getHeader()
    {
        return m_header;
    }

    /// <summary>
    /// Gets whether velocity information is included in the file.
    /// </summary>
 public   final boolean getIsVelocityIncluded()
    {
        return m_isVelocityIncluded;
    }

    /**
     * Precondition: points needs at least one entry per date, and so does motions when velocities
     * are included. A satellite missing a P line, or a V line, in some epoch makes get(i) throw
     * IndexOutOfBoundsException. Motions may be null only when velocities are not included.
     */
    private final DateMotionCollection1<Cartesian> listsToDateMotionCollection(@Nonnull List<JulianDate> dates, @Nonnull List<Cartesian> points, List<Cartesian> motions)
    {
        // The second argument is 1 only when velocities are included, matching the add overload
        // chosen in the loop below.
        DateMotionCollection1<Cartesian> collection = new DateMotionCollection1<Cartesian>(dates.size(), this.getIsVelocityIncluded() ? 1 : 0);

        for (int i = 0; i < dates.size(); ++i)
        {
            if (this.getIsVelocityIncluded())
            {
                collection.add(dates.get(i), points.get(i), motions.get(i));
            }
            else
            {
                collection.add(dates.get(i), points.get(i));
            }
        }

        return collection;
    }
}
