/*
 * Parses SP3 version d orbit and clock text, from a file path or an open reader, into
 * per-satellite lists keyed by satellite identifier, then turns those lists into interpolated
 * platforms. readFrom reads the fixed-column header in a strict line order and then walks the
 * body. Each epoch line appends a time, and each position or velocity line appends to the lists
 * for its satellite. Correlation lines are attached to whichever satellite was read last. The
 * epoch list and each satellite's lists are paired by index when createPoint builds motion data,
 * and availability is one interval spanning the first and last epochs.
 */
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/** 
 Reads and converts an SP3 file for use by other systems.
*/
public class SP3dEphemeris implements IAvailability
{
    /** 
     Gets the intersection of the given collection with the time intervals during which the SP3 contains data for any satellite.
    */
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection collection) {
        // Intersects with the stored collection, which readFrom fills with one interval from the
        // first to the last epoch, so a request that only partly overlaps that span is trimmed to
        // it.
        return m_availabilityIntervals.intersect(collection);
    }

    /** 
     Checks whether the instance is available at the given time.
     
     @param date The time to be checked for availability.
     @return A value of true indicates the instance is available; otherwise false.
    */
    public final boolean isAvailable(@Nonnull JulianDate date) {
        // True for any date inside the first-to-last epoch span, including dates between two
        // epochs; the stored collection holds one span, not each epoch.
        return m_availabilityIntervals.contains(date);
    }

    /** 
     The collection of time intervals for which this data is available.
    */
    @Nonnull
    public final TimeIntervalCollection getAvailabilityIntervals() {
        // Returns the stored collection itself, not a copy: readFrom adds its interval through
        // this getter, so anything a caller adds also changes what isAvailable and the
        // intersecting overload report.
        return m_availabilityIntervals;
    }

    /** 
     The collection of time intervals during which the SP3 contains data for any satellite.
    */
    @Nonnull
    private TimeIntervalCollection m_availabilityIntervals;

    /**
     * Initializes a new instance.
     */
    public SP3dEphemeris()
    {
        // The navigation license check runs before any state is set up, and readFrom constructs
        // through here, so every parse performs it.
        ComponentLibrary.getNavigation().validateLicense();
        // Every per-satellite map is a LinkedHashMap, so key order is the order in which
        // satellites first appear in the body; createSatelliteCollection builds its platforms in
        // that order.
        m_clock = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_clockRate = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_positions = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_times = new ArrayList<JulianDate>();
        m_velocities = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian>>();
        m_approxClockStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double>>();
        m_orbitPredicted = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate> >();
        m_clockPredicted = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate> >();
        m_clockEvent = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate> >();
        m_orbitManeuver = new LinkedHashMap<SatelliteIdentifier, ArrayList<JulianDate> >();
        m_approxPositionStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian> >();
        m_positionStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian> >();
        m_positionCorrelations = new LinkedHashMap<SatelliteIdentifier, ArrayList<SP3dCorrelations> >();
        m_approxVelocityStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian> >();
        m_velocityStandardDeviations = new LinkedHashMap<SatelliteIdentifier, ArrayList<Cartesian> >();
        m_velocityCorrelations = new LinkedHashMap<SatelliteIdentifier, ArrayList<SP3dCorrelations> >();
        m_clockStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double> >();
        m_clockRateStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double> >();
        m_approxClockRateStandardDeviation = new LinkedHashMap<SatelliteIdentifier, ArrayList<Double> >();
        // Starts with nothing added; readFrom adds the single epoch span once the body has been
        // read.
        m_availabilityIntervals = new TimeIntervalCollection();
    }

    /**
     * Reads content from a file path and extracts information for use.
     * @param fileName the full path and filename of the SP3-d file.
     * @return the ephemeris read from the SP3-d data
     */
    @Nonnull
    public static SP3dEphemeris readFrom(@Nonnull String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }
        // This method opens the reader and owns it; the finally block disposes it whether parsing
        // returns or throws.
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            return (SP3dEphemeris.readFrom(reader));
        }
        finally
        {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Reads content from a stream reader and extracts information for use.
     * @param reader The SP3-d file reader.
     * @return the ephemeris read from the SP3-d data
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    public static SP3dEphemeris readFrom(@Nonnull BufferedReader reader) {
        // Header parsing is strictly sequential: lines are read in a fixed order, and a missing
        // line at any checked point throws InvalidDataException rather than returning a partial
        // ephemeris.
        if (reader == null) {
            throw new ArgumentNullException("reader");
        }

        // Wraps the reader so parseWhile can look at the next line and leave it queued for the
        // body loop below.
        PeekableReader peekableReader = new PeekableReader(reader);
        SP3dEphemeris ephemeris = new SP3dEphemeris();
        SP3dHeaderRecord hdr = new SP3dHeaderRecord();
        // The first line carries the version, the position/velocity flag, the start date and
        // header fields; it is kept in firstLine because its date is converted only after the
        // time-system line further down has been read.
        String line = peekableReader.readLine();

        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        String firstLine = line;

        // Columns 0-1 must be "#d"; any other version marker is rejected before anything else is
        // parsed.
        hdr.setVersion(StringHelper.substring(line, 0, 2));
        if (ObjectHelper.notEquals(hdr.getVersion(), "#d")) {
            throw new InvalidDataException(Localization.wrongSP3FileVersion("D"));
        }

        // Column 2 selects the body content: "P" means position records only, "V" means velocity
        // records are parsed as well; any other character stops the read.
        hdr.setPositionVelocityFlag(StringHelper.substring(line, 2, 1));
        String positionVelocityFlag = hdr.getPositionVelocityFlag();
        if (positionVelocityFlag == null) {
            throw new InvalidDataException(Localization.getSP3FilePositionVelocityFlagOutOfRange());
        }
        switch (positionVelocityFlag)
        {
            case "P":
                ephemeris.m_isVelocityIncluded = false;
                break;
            case "V":
                ephemeris.m_isVelocityIncluded = true;
                break;
            default:
                throw new InvalidDataException(Localization.getSP3FilePositionVelocityFlagOutOfRange());
        }

        // Fixed columns on the first line: the epoch count from column 32, then the data,
        // coordinate system, orbit type and agency fields, each after one blank column; for
        // example the agency is columns 56-59 with surrounding spaces trimmed.
        hdr.setNumberOfEpochs(parseInt(StringHelper.substring(line, 32, 7)));
        hdr.setDataUsedDescriptor(StringHelper.substring(line, 40, 5));
        hdr.setCoordinateSystem(StringHelper.substring(line, 46, 5));
        hdr.setOrbitType(StringHelper.substring(line, 52, 3));
        hdr.setAgency(StringHelper.substring(line, 56, 4).trim());

        line = peekableReader.readLine();
        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }

        // GPS week from columns 3-6 and seconds of week from 8-22 form the GPS start epoch; the
        // epoch interval, modified Julian day and fractional day follow. A blank numeric field
        // here fails the read instead of becoming NaN.
        hdr.setStartEpochGps(new GlobalPositioningSystemDate(parseInt(StringHelper.substring(line, 3, 4)), parseDouble(StringHelper.substring(line, 8, 15), false)));
        hdr.setEpochInterval(parseDouble(StringHelper.substring(line, 24, 14), false));
        hdr.setStartModifiedJulianDate(parseInt(StringHelper.substring(line, 39, 5)));
        hdr.setStartFractionalDay(parseDouble(StringHelper.substring(line, 45, 15), false));

        line = peekableReader.readLine();
        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // The third line gives the satellite count in columns 3-5 and is also the first "+ "
        // identifier line, so the loop below starts on it without reading again.
        hdr.setNumberOfSats(parseInt(StringHelper.substring(line, 3, 3)));

        // Each "+ " line holds up to 17 three-character identifiers at columns 9, 12, ..., 57; the
        // last i is 16 because 9 + 17 * 3 = 60 fails the test. A field whose numeric part is 0 is
        // padding and is skipped.
        while (StringHelper.startsWith(line, "+ ", StringComparison.ORDINAL)) {
            for (int i = 0; 9 + i * 3 < 60; i++) {
                String satelliteId = StringHelper.substring(line, 9 + i * 3, 3);
                // Characters 1-2 of the field give the number and character 0 the system letter,
                // so a field whose number part is "05" yields number 5 with that field's letter.
                int id = parseInt(StringHelper.substring(satelliteId, 1, 2));
                if (id != 0) {
                    hdr.getSatelliteIdentifiers().add(new SatelliteIdentifier(satelliteId.charAt(0), id));
                }
            }

            line = peekableReader.readLine();
            if (line == null) {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }
        }

        // Accuracy lines start with "++", which the previous loop's "+ " test does not match.
        // index runs across all such lines and stops at the header's satellite count, so padding
        // is dropped: with 20 satellites the first line adds 17 values and the second adds 3.
        for (int index = 0; StringHelper.startsWith(line, "++", StringComparison.ORDINAL); ) {
            for (int col = 0; 9 + col * 3 < 60 && index < hdr.getNumberOfSats(); col++) {
                int acc = parseInt(StringHelper.substring(line, 9 + col * 3, 3));
                hdr.getAccuracies().add(acc);
                index++;
            }

            line = peekableReader.readLine();
            if (line == null) {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }
        }

        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // The line after the accuracy block supplies the file type from column 3 and the time
        // reference from columns 9-11.
        hdr.setFileTypeDescriptor(line.charAt(3));

        hdr.setTimeReference(StringHelper.substring(line, 9, 3));

        // The header's time standard is read only after the time reference is set just above,
        // which is why the first line's start date is parsed here and not when that line was read.
        hdr.setStartEpoch(parseDateLine(firstLine, hdr.getTimeStandard()));

        // Moves past the following line without parsing it; only the line after it is checked and
        // read.
        line = peekableReader.readLine();

        line = peekableReader.readLine();
        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // Columns 3-12 and 14-25 give the standard deviation bases for position/velocity and for
        // clock. They are stored on the header; the body parsers below store their deviation
        // fields as read, without these bases.
        hdr.setPVStandardDeviationBase(parseDouble(StringHelper.substring(line, 3, 10), false));
        hdr.setClockStandardDeviationBase(parseDouble(StringHelper.substring(line, 14, 12), false));

        // Three more header lines are read and passed over before the comment block.
        line = peekableReader.readLine();
        line = peekableReader.readLine();
        line = peekableReader.readLine();

        hdr.setComment(StringHelper.concat(parseWhile(peekableReader, "/*").toArray(new String[0])));

        ephemeris.m_header = hdr;

        // Holds the satellite of the most recent P or V line, so that EP and EV lines, which carry
        // no identifier, attach to it; before any such line it is a default-constructed
        // identifier.
        SatelliteIdentifier id = new SatelliteIdentifier();

        // Dispatches on leading characters. Lines matching none of the prefixes are ignored, and
        // "EOF" ends the loop even if more lines follow; EP, EV and EOF begin with E, so none of
        // them is caught by the P or V test.
        while ((line = peekableReader.readLine()) != null) {
            if (StringHelper.startsWith(line, "*", StringComparison.ORDINAL)) {
                // Epoch lines must come before the P lines that belong to them, because
                // parsePositionLine records its flags against the latest epoch.
                ephemeris.m_times.add(parseDateLine(line, hdr.getTimeStandard()));
            } else if (StringHelper.startsWith(line, "P", StringComparison.ORDINAL)) {
                id = parsePositionLine(line, ephemeris);
            } else if (StringHelper.startsWith(line, "V", StringComparison.ORDINAL)) {
                // In a position-only file V lines are skipped entirely, and id keeps the satellite
                // of the last P line.
                if (ephemeris.getIsVelocityIncluded()) {
                    id = parseVelocityLine(line, ephemeris);
                }
            } else if (StringHelper.startsWith(line, "EP", StringComparison.ORDINAL)) {
                parseCorrelationLine(line, ephemeris, id, CorrelationType.EP);
            } else if (StringHelper.startsWith(line, "EV", StringComparison.ORDINAL)) {
                parseCorrelationLine(line, ephemeris, id, CorrelationType.EV);
            } else if (StringHelper.startsWith(line, "EOF", StringComparison.ORDINAL)) {
                break;
            }
        }

        // A body with no epoch lines is rejected, so getTimes is never empty on a returned
        // instance.
        if (ephemeris.getTimes().isEmpty()) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
       // Availability spans the first to the last epoch in file order; for example, epochs at
       // 00:00, 00:15 and 23:45 give one interval from 00:00 to 23:45.
       ephemeris.getAvailabilityIntervals().add(new TimeInterval(ephemeris.getTimes().get(0), ephemeris.getTimes().get(ephemeris.getTimes().size() - 1)));

        return ephemeris;
    }

    /**
     * Collects consecutive lines whose start matches prefix, ignoring case, by peeking and then
     * reading, so the first non-matching line is left queued for the next readLine. Each collected
     * line gets a trailing newline. Reaching end of input while peeking throws
     * InvalidDataException, so at least one line must follow the comment block.
     */
    @Nonnull
    private static ArrayList<String> parseWhile(@Nonnull PeekableReader reader, @Nonnull String prefix) {
        if (reader == null) {
            throw new ArgumentNullException("reader");
        }
        ArrayList<String> list = new ArrayList<String>();
        String line = reader.peekLine();

        if (line == null) {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        while (StringHelper.startsWith(line, prefix, true, CultureInfoHelper.getInvariantCulture())) {
            list.add(line + "\n");
            // Consumes the line just peeked; it is already in the buffer, so this removes it
            // instead of reading ahead.
            reader.readLine();

            line = reader.peekLine();
            if (line == null) {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }
        }
        return list;
    }

    /**
     * A NumberFormatException becomes InvalidDataException with the general invalid-data message,
     * keeping the original exception as cause.
     */
    private static int parseInt(@Nonnull String str) {
        int returnValue;

        try
        {
            returnValue = IntHelper.parse(str, CultureInfoHelper.getInvariantCulture());
        }
        catch (NumberFormatException ex)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData(), ex);
        }

        return returnValue;
    }

    /**
     * With nanWhenBlank, a field made only of spaces becomes NaN instead of failing, so optional
     * columns may be left blank; otherwise blank or malformed text throws InvalidDataException.
     * Double.parseDouble trims surrounding whitespace, so a right-aligned field such as "  1.5"
     * parses as 1.5.
     */
    private static double parseDouble(@Nonnull String str, boolean nanWhenBlank) {
        double returnValue;

        if (nanWhenBlank && isWhitespace(str)) {
            returnValue = Double.NaN;
        } else {
            try
            {
                returnValue = Double.parseDouble(str);
            }
            catch (NumberFormatException ex)
            {
                throw new InvalidDataException(Localization.getSP3FileInvalidData(), ex);
            }

        }

        return returnValue;
    }

    /**
     * Only the space character counts as blank, so a field holding a tab is handed on to
     * Double.parseDouble. A zero-length string counts as blank because the loop never runs.
     */
    private static boolean isWhitespace(@Nonnull String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads an EP or EV line: 4-wide deviation fields at columns 4, 9 and 14, a 7-wide clock or
     * clock-rate field at 19, and six 8-wide correlations at 27, 36, 45, 54, 63 and 72. Blank
     * fields become NaN, so each call appends exactly one entry to each of its three lists.
     */
    private static void parseCorrelationLine(@Nonnull String line, @Nonnull SP3dEphemeris ephemeris, @Nonnull SatelliteIdentifier id, @Nonnull CorrelationType type) {
        double x = parseDouble(StringHelper.substring(line, 4, 4), true);
        double y = parseDouble(StringHelper.substring(line, 9, 4), true);
        double z = parseDouble(StringHelper.substring(line, 14, 4), true);
        Cartesian stdDev = new Cartesian(x, y, z);

        double clockStandardDeviation = parseDouble(StringHelper.substring(line, 19, 7), true);

        SP3dCorrelations correlations = new SP3dCorrelations();
        correlations.setXY(parseDouble(StringHelper.substring(line, 27, 8), true));
        correlations.setXZ(parseDouble(StringHelper.substring(line, 36, 8), true));
        correlations.setXC(parseDouble(StringHelper.substring(line, 45, 8), true));
        correlations.setYZ(parseDouble(StringHelper.substring(line, 54, 8), true));
        correlations.setYC(parseDouble(StringHelper.substring(line, 63, 8), true));
        correlations.setZC(parseDouble(StringHelper.substring(line, 72, 8), true));

        // EP values go to the position, clock and position-correlation lists; EV values go to the
        // velocity, clock-rate and velocity-correlation lists of the same satellite.
        switch (type)
        {
            case EP:
                updateListDictionary(ephemeris.m_positionStandardDeviations, id, stdDev);
                updateListDictionary(ephemeris.m_clockStandardDeviation, id, clockStandardDeviation);
                updateListDictionary(ephemeris.m_positionCorrelations, id, correlations);
                break;
            case EV:
                updateListDictionary(ephemeris.m_velocityStandardDeviations, id, stdDev);
                updateListDictionary(ephemeris.m_clockRateStandardDeviation, id, clockStandardDeviation);
                updateListDictionary(ephemeris.m_velocityCorrelations, id, correlations);
                break;
            default:
                throw new UnsupportedCaseException();
        }
    }

    /**
     * Appends one velocity and one clock rate for the satellite named in columns 1-3, then the
     * optional deviation fields, and returns the identifier so that a following EV line attaches
     * to it.
     */
    @Nonnull
    private static SatelliteIdentifier parseVelocityLine(@Nonnull String line, @Nonnull SP3dEphemeris ephemeris) {
        SatelliteIdentifier id = new SatelliteIdentifier(line.charAt(1), parseInt(StringHelper.substring(line, 2, 2)));

        Cartesian rawVelocity = new Cartesian(parseDouble(StringHelper.substring(line, 4, 14), false), parseDouble(StringHelper.substring(line, 18, 14), false), parseDouble(StringHelper.substring(line, 32, 14), false));
        // Divides by 10; for example a file value of 25000.0 becomes 2500.0. SP3 velocities are
        // given in decimetres per second, so the stored value is in metres per second.
        Cartesian velocity = Cartesian.divide(rawVelocity , 10.0);
        updateListDictionary(ephemeris.m_velocities, id, velocity);

        double clockRate = parseDouble(StringHelper.substring(line, 46, 14), false);
        updateListDictionary(ephemeris.m_clockRate, id, clockRate);

        // The optional fields are read in order inside the try. If a substring call throws
        // ArgumentOutOfRangeException, entries already appended stay and the rest are skipped, so
        // the approximate lists can hold fewer entries than m_velocities for the same satellite.
        try {
            double xStdDev = parseDouble(StringHelper.substring(line, 61, 2), true);
            double yStdDev = parseDouble(StringHelper.substring(line, 64, 2), true);
            double zStdDev = parseDouble(StringHelper.substring(line, 67, 2), true);
            Cartesian stdDevs = new Cartesian(xStdDev, yStdDev, zStdDev);
            updateListDictionary(ephemeris.m_approxVelocityStandardDeviations, id, stdDevs);

            double clockRateStdDev = parseDouble(StringHelper.substring(line, 70, 3), true);
            updateListDictionary(ephemeris.m_approxClockRateStandardDeviation, id, clockRateStdDev);
        } catch (ArgumentOutOfRangeException e) {
        }

        return id;
    }

    /**
     * Appends one position and one clock value for the satellite in columns 1-3, then optional
     * deviations and four flag columns, and returns the identifier for any following EP line.
     */
    @Nonnull
    private static SatelliteIdentifier parsePositionLine(@Nonnull String line, @Nonnull SP3dEphemeris ephemeris) {
        SatelliteIdentifier id = new SatelliteIdentifier(line.charAt(1), parseInt(StringHelper.substring(line, 2, 2)));

        Cartesian positionKilometers = new Cartesian(parseDouble(StringHelper.substring(line, 4, 14), false), parseDouble(StringHelper.substring(line, 18, 14), false), parseDouble(StringHelper.substring(line, 32, 14), false));
        // Converts the file's kilometre values to metres; for example, 20000.5 becomes 20000500.0.
        Cartesian position = Cartesian.multiply(positionKilometers , 1000.0);
        updateListDictionary(ephemeris.m_positions, id, position);

        // Stored as read, with no unit conversion; a blank field fails the read.
        double clockCorrection = parseDouble(StringHelper.substring(line, 46, 14), false);
        updateListDictionary(ephemeris.m_clock, id, clockCorrection);

        // The same partial-read behaviour as in parseVelocityLine applies, and a throw before the
        // flag columns also leaves all four flags unrecorded for this line.
        try {
            double xStdDev = parseDouble(StringHelper.substring(line, 61, 2), true);
            double yStdDev = parseDouble(StringHelper.substring(line, 64, 2), true);
            double zStdDev = parseDouble(StringHelper.substring(line, 67, 2), true);
            Cartesian stdDevs = new Cartesian(xStdDev, yStdDev, zStdDev);
            updateListDictionary(ephemeris.m_approxPositionStandardDeviations, id, stdDevs);

            double clockStdDev = parseDouble(StringHelper.substring(line, 70, 3), true);
            updateListDictionary(ephemeris.m_approxClockStandardDeviation, id, clockStdDev);

            // Flag columns 74, 75, 78 and 79 add the most recent epoch, not a value from this
            // line, to the satellite's list for that flag, so a P line must follow at least one
            // epoch line.
            if (ObjectHelper.equals(StringHelper.substring(line, 74, 1), "E")) {
                updateListDictionary(ephemeris.m_clockEvent, id, ephemeris.getTimes().get(ephemeris.getTimes().size() - 1));
            }

            if (ObjectHelper.equals(StringHelper.substring(line, 75, 1), "P")) {
                updateListDictionary(ephemeris.m_clockPredicted, id, ephemeris.getTimes().get(ephemeris.getTimes().size() - 1));
            }

            if (ObjectHelper.equals(StringHelper.substring(line, 78, 1), "M")) {
                updateListDictionary(ephemeris.m_orbitManeuver, id, ephemeris.getTimes().get(ephemeris.getTimes().size() - 1));
            }

            if (ObjectHelper.equals(StringHelper.substring(line, 79, 1), "P")) {
                updateListDictionary(ephemeris.m_orbitPredicted, id, ephemeris.getTimes().get(ephemeris.getTimes().size() - 1));
            }
        } catch (ArgumentOutOfRangeException e) {
        }

        return id;
    }

    /**
     * Reads the year from columns 3-6, then month, day, hour and minute as 2-digit fields at 8,
     * 11, 14 and 17, and seconds from columns 20-30, then interprets that calendar date in the
     * given time standard. The first header line and each epoch line share this layout.
     */
    @Nonnull
    private static JulianDate parseDateLine(@Nonnull String line, TimeStandard timeStandard) {
        int year = parseInt(StringHelper.substring(line, 3, 4));
        int month = parseInt(StringHelper.substring(line, 8, 2));
        int day = parseInt(StringHelper.substring(line, 11, 2));
        int hour = parseInt(StringHelper.substring(line, 14, 2));
        int minute = parseInt(StringHelper.substring(line, 17, 2));
        double second = parseDouble(StringHelper.substring(line, 20, 11), false);
        GregorianDate gregDate = new GregorianDate(year, month, day, hour, minute, second);

        return new JulianDate(gregDate, timeStandard);
    }

    /**
     * Appends data to the list for id, creating and registering a new list on the first entry for
     * that key; tryGetValue hands the existing list back through the one-element listOut array.
     */
    private static <T> void updateListDictionary(@Nonnull Map<SatelliteIdentifier, ArrayList<T>> dictionary, @Nonnull SatelliteIdentifier id, T data) {
        ArrayList<T> list = null;
        ArrayList<T> [] listOut = new ArrayList[1];
        boolean found = MapHelper.tryGetValue(dictionary, id, listOut);
        list = listOut[0];
        if (found) {
            list.add(data);
        } else {
            list = new ArrayList<T>();
            list.add(data);
            MapHelper.add(dictionary, id, list);
        }
    }

    /**
     * Creates satellite platforms.
     * @return a PlatformCollection of all satellites available within the SP3dFile
     */
    @Nonnull
    public final PlatformCollection createSatelliteCollection() {
        // Builds one platform for each satellite with at least one position entry, in
        // first-appearance order. The location is an interpolated point in the Earth fixed frame
        // from the current central-bodies context, and the orientation is a local vertical, local
        // horizontal frame built on that same point. Only the satellite number goes into the
        // extension; the system letter is not carried over.
        PlatformCollection sats = new PlatformCollection();
        for (SatelliteIdentifier prn : m_positions.keySet()) {
            Point point = createPoint(prn);

            // Create local vertical, local horizontal axes for each satellite
            AxesLocalVerticalLocalHorizontal axis = new AxesLocalVerticalLocalHorizontal(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), point);

            Platform satellite = new Platform();
            satellite.setLocationPoint(point);
            satellite.setOrientationAxes(axis);
            GpsSatelliteExtension extension = new GpsSatelliteExtension();
            extension.setPseudoRandomNumber(prn.getSatelliteId());
            satellite.getExtensions().add(extension);
            sats.add(satellite);
        }

        return sats;
    }

    /**
     * Throws ArgumentOutOfRangeException for a satellite with no position entries. With velocities
     * present, the Hermite algorithm gets positions and velocities; otherwise Lagrange gets
     * positions alone.
     */
    @Nonnull
    private Point createPoint(@Nonnull SatelliteIdentifier prn) {
        InterpolationAlgorithm alg;
        DateMotionCollection1<Cartesian> collection;

        if (!m_positions.containsKey(prn)) {
            throw new ArgumentOutOfRangeException("prn", Localization.getSP3FilePRNNotListed());
        }

        if (getIsVelocityIncluded()) {
            alg = new HermitePolynomialApproximation();
            // Pairs the shared epoch list with this satellite's lists by index, so the satellite
            // needs at least as many entries as there are epochs.
            collection = listsToDateMotionCollection(getTimes(), m_positions.get(prn), m_velocities.get(prn));
        } else {
            alg = new LagrangePolynomialApproximation();
            // No velocity list is passed; listsToDateMotionCollection reads only positions when
            // the velocity flag is false.
            collection = listsToDateMotionCollection(getTimes(), m_positions.get(prn), null);
        }

        TranslationalMotionInterpolator motionInterpolator = new TranslationalMotionInterpolator(alg, 1, collection);

        return new PointInterpolator(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), motionInterpolator);
    }

    /** 
     List of dates for each available epoch (point in time) of satellite data.
    */
    @Nonnull
    private ArrayList<JulianDate> m_times;

    /** 
     Per-satellite epochs at which the orbit is flagged as predicted.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<JulianDate>> m_orbitPredicted;

    /** 
     Per-satellite epochs at which the clock correction is flagged as predicted.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<JulianDate>> m_clockPredicted;

    /** 
     Per-satellite epochs at which a clock event is flagged.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<JulianDate>> m_clockEvent;

    /** 
     Per-satellite epochs at which an orbit maneuver is flagged.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<JulianDate>> m_orbitManeuver;

    /** 
     Per-satellite positions.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_positions;

    /** 
     Per-satellite approximate position standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_approxPositionStandardDeviations;

    /** 
     Per-satellite position standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_positionStandardDeviations;

    /** 
     Per-satellite position correlations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<SP3dCorrelations>> m_positionCorrelations;

    /** 
     Per-satellite velocities.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_velocities;

    /** 
     Per-satellite approximate velocity standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_approxVelocityStandardDeviations;

    /** 
     Per-satellite velocity standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Cartesian>> m_velocityStandardDeviations;

    /** 
     Per-satellite velocity correlations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<SP3dCorrelations>> m_velocityCorrelations;

    /** 
     Per-satellite clock corrections.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_clock;

    /** 
     Per-satellite approximate clock correction standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_approxClockStandardDeviation;

    /** 
     Per-satellite clock correction standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_clockStandardDeviation;

    /** 
     Per-satellite clock correction rates.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_clockRate;

    /** 
     Per-satellite approximate clock correction rate standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_approxClockRateStandardDeviation;

    /** 
     Per-satellite clock correction rate standard deviations.
    */
    @Nonnull
    private Map<SatelliteIdentifier, ArrayList<Double>> m_clockRateStandardDeviation;

    /**
     * gets the list of all available epochs (points in time) of satellite data from the SP3 file.
     */
    @Nonnull
    public final List<JulianDate> getTimes() {
        // A read-only view of the epoch list that tracks the stored list rather than a snapshot.
        return Collections.unmodifiableList(m_times);
    }

    /**
     * gets the epochs at which a satellite orbit was flagged as predicted.
     */
    @Nonnull
    public final SP3dEphemerisData<JulianDate> getOrbitPredicted() {
        // Each call constructs a new SP3dEphemerisData around this map; entries are epochs, and a
        // satellite that was never flagged has no key at all.
        return new SP3dEphemerisData<JulianDate>(m_orbitPredicted);
    }

    /**
     * gets the epochs at which a satellite clock correction was flagged as predicted.
     */
    @Nonnull
    public final SP3dEphemerisData<JulianDate> getClockPredicted() {
        return new SP3dEphemerisData<JulianDate>(m_clockPredicted);
    }

    /**
     * gets the epochs at which a satellite clock correction contained an event.
     */
    @Nonnull
    public final SP3dEphemerisData<JulianDate> getClockEvent() {
        return new SP3dEphemerisData<JulianDate>(m_clockEvent);
    }

    /**
     * gets the epochs at which a satellite maneuver was flagged.
     */
    @Nonnull
    public final SP3dEphemerisData<JulianDate> getOrbitManeuver() {
        return new SP3dEphemerisData<JulianDate>(m_orbitManeuver);
    }

    /**
     * gets the list of position coordinate data.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getPositions() {
        // Positions are in metres after the scaling in parsePositionLine, one entry per P line.
        return new SP3dEphemerisData<Cartesian>(m_positions);
    }

    /**
     * gets the list of approximate positional standard deviation values for each x, y, and z axes.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getPositionStandardDeviationsApproximate() {
        return new SP3dEphemerisData<Cartesian>(m_approxPositionStandardDeviations);
    }

    /**
     * gets the list of positional cartesian standard deviation values for each x, y, and z axes.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getPositionStandardDeviations() {
        // Filled only from EP lines; blank fields appear as NaN.
        return new SP3dEphemerisData<Cartesian>(m_positionStandardDeviations);
    }

    /**
     * gets the list of positional correlation data.
     */
    @Nonnull
    public final SP3dEphemerisData<SP3dCorrelations> getPositionCorrelations() {
        return new SP3dEphemerisData<SP3dCorrelations>(m_positionCorrelations);
    }

    /**
     * gets the list of velocity vector data.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getVelocities() {
        // Velocities are in metres per second after the division in parseVelocityLine; the map
        // stays empty for position-only files.
        return new SP3dEphemerisData<Cartesian>(m_velocities);
    }

    /**
     * gets the list of approximate velocity standard deviation values for each x, y, and z axes.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getVelocityStandardDeviationsApproximate() {
        return new SP3dEphemerisData<Cartesian>(m_approxVelocityStandardDeviations);
    }

    /**
     * gets the list of cartesian velocity standard deviation for each x, y, and z axes.
     */
    @Nonnull
    public final SP3dEphemerisData<Cartesian> getVelocityStandardDeviations() {
        return new SP3dEphemerisData<Cartesian>(m_velocityStandardDeviations);
    }

    /**
     * gets the list of velocity correlation data.
     */
    @Nonnull
    public final SP3dEphemerisData<SP3dCorrelations> getVelocityCorrelations() {
        return new SP3dEphemerisData<SP3dCorrelations>(m_velocityCorrelations);
    }

    /**
     * gets the list of the satellite clock correction data.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrection() {
        // Clock values are kept exactly as read from the P lines.
        return new SP3dEphemerisData<Double>(m_clock);
    }

    /**
     * gets the list of approximate clock correction standard deviation values.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrectionStandardDeviationApproximate() {
        return new SP3dEphemerisData<Double>(m_approxClockStandardDeviation);
    }

    /**
     * gets the list of clock correction standard deviation estimates for each epoch.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrectionStandardDeviation() {
        return new SP3dEphemerisData<Double>(m_clockStandardDeviation);
    }

    /**
     * gets the list of clock correction rate data.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrectionRate() {
        return new SP3dEphemerisData<Double>(m_clockRate);
    }

    /**
     * gets the list of clock correction rate standard deviation approximate values.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrectionRateStandardDeviationApproximate() {
        return new SP3dEphemerisData<Double>(m_approxClockRateStandardDeviation);
    }

    /**
     * gets the list of clock correction rate standard deviation estimates for each epoch.
     */
    @Nonnull
    public final SP3dEphemerisData<Double> getClockCorrectionRateStandardDeviation() {
        return new SP3dEphemerisData<Double>(m_clockRateStandardDeviation);
    }

    /**
     * Null until readFrom assigns it, so an instance made with the public constructor alone has no
     * header.
     */
    private SP3dHeaderRecord m_header;

    /**
     * gets the header information from the SP3 file.
     */
    public final SP3dHeaderRecord getHeader() {
        return m_header;
    }

    /**
     * Set from the first line's P/V flag and false by default; it decides whether V lines are
     * parsed and which interpolation algorithm createPoint uses.
     */
    private boolean m_isVelocityIncluded;

    /**
     * gets whether position and velocity information or just position information is present.  If true, then creating platforms will create HermitePolynomialApproximation
     * with position and velocity information.  Otherwise if false, then creating platforms will create a LagrangePolynomialApproximation of position information only.
     */
    public final boolean getIsVelocityIncluded() {
        return m_isVelocityIncluded;
    }

    /**
     * Converts SP3-D List data to a DateMotionCollection1.
     */
    @Nonnull
    private DateMotionCollection1<Cartesian> listsToDateMotionCollection(@Nonnull List<JulianDate> times, List<Cartesian> positions, List<Cartesian> velocities) {
        // Derivative order 1 stores a velocity with each position and 0 stores positions only. The
        // collection is sized to the epoch count, and index i of each list is matched with epoch
        // i.
        int orderDerivative = getIsVelocityIncluded() ? 1 : 0;
        DateMotionCollection1<Cartesian> datePositionVelocityCollection = new DateMotionCollection1<Cartesian>(times.size(), orderDerivative);
        for (int index = 0; index < times.size(); ++index) {
            if (getIsVelocityIncluded()) {
                datePositionVelocityCollection.add(times.get(index), positions.get(index), velocities.get(index));
            } else {
                datePositionVelocityCollection.add(times.get(index), positions.get(index));
            }
        }
        return datePositionVelocityCollection;
    }

    /**
     * Adds one-line lookahead to a BufferedReader. peekLine always reads a fresh line from the
     * underlying reader and queues it, while readLine drains the queue first. Callers therefore
     * follow each peek with a readLine, as parseWhile does, keeping at most one queued line; two
     * peeks in a row return two different lines.
     */
    private static class PeekableReader
    {
        private ArrayDeque<String> m_buffer = new ArrayDeque<String>();
        private BufferedReader m_reader;

        public PeekableReader(BufferedReader reader) {
            m_reader = reader;
        }

        public final String readLine() {
            if (m_buffer.size() > 0) {
                return m_buffer.remove();
            } else {
                return TextReaderHelper.readLine(m_reader);
            }
        }

        public final String peekLine() {
            String line = TextReaderHelper.readLine(m_reader);
            // End of input is reported as null and nothing is queued.
            if (line == null) {
                return null;
            } else {
                m_buffer.add(line);
                return line;
            }
        }
    }

    /**
     * Selects which lists parseCorrelationLine fills; values 0 and 1 map back through
     * getFromValue, and any other value throws IllegalArgumentException.
     */
    private enum CorrelationType implements Enumeration {
        EP(0),

        EV(1);

        private final int value;

        CorrelationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Nonnull
        public static CorrelationType getFromValue(int value) {
            switch (value)
            {
                case 0:
                    return CorrelationType.EP;
                case 1:
                    return CorrelationType.EV;
                default:
                    throw new IllegalArgumentException("Undefined enum value.");
            }
        }

        @Nonnull
        public static CorrelationType getDefault() {
            // EP, the constant with value 0, is the default.
            return CorrelationType.EP;
        }
    }
}
