/*
 * Reads an SP3 version a text file into memory and turns its per-satellite samples into
 * interpolated points. readFrom parses the fixed-column header lines into an SP3aHeaderRecord. It
 * then scans the rest of the file, adding each epoch line to one shared time list and each
 * position or velocity line to per-satellite lists keyed by the integer at offset 1. Those lists
 * line up with the time list only by position, and createPoint relies on that when it pairs the
 * i-th time with the i-th sample. The availability interval is set once, from the first to the
 * last epoch, at the end of reading.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DateMotionCollection1;
import agi.foundation.Localization;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DisposeHelper;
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

public class SP3aEphemeris implements IAvailability
{
    /**
     * Returns only the parts of the requested intervals that fall inside the stored
     * first-to-last-epoch span, by intersecting with the stored collection.
     */
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection interval){
		return m_availabilityIntervals.intersect(interval);
	}
	
	public final boolean isAvailable(@Nonnull JulianDate date){
		return m_availabilityIntervals.contains(date);
	}
	
	@Nonnull
	public final TimeIntervalCollection getAvailabilityIntervals(){
		// Returns the stored collection itself rather than a copy, which is how readFrom's final
		// add sets this object's availability.
		return m_availabilityIntervals;
	}
	
   
    /**
     * Starts with empty maps and an empty time list that readFrom fills. The maps are
     * LinkedHashMap, so satellites keep the order in which they first appear in the file, and
     * createSatelliteCollection builds its platforms in that order.
     */
    public SP3aEphemeris()
    {
        ComponentLibrary.getNavigation().validateLicense();

        m_clock = new LinkedHashMap<Integer, ArrayList<Double>>();
        m_clockRate = new LinkedHashMap<Integer, ArrayList<Double>>();
        m_positions = new LinkedHashMap<Integer, ArrayList<Cartesian>>();
        m_times = new ArrayList<JulianDate>();
        m_velocities = new LinkedHashMap<Integer, ArrayList<Cartesian>>();
        this.m_availabilityIntervals = new TimeIntervalCollection();
    }

    /**
     * Opens the named file and hands it to the reader overload. The finally block disposes the
     * reader on both paths, whether parsing returns or throws InvalidDataException.
     */
    @Nonnull
    public static SP3aEphemeris readFrom(@Nonnull String fileName)
    {
        if (null == fileName)
        {
            throw new ArgumentNullException("fileName");
        }

        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            return readFrom(reader);
        }
        finally
        {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Parses a whole stream: 22 header lines at fixed offsets (each field read as offset, then
     * width), then data lines classified by their first character. Throws InvalidDataException if
     * any of the first twelve lines is missing, if the version or flag is wrong, if a numeric
     * field fails to parse, or if no epoch line is found.
     */
    @Nonnull
    public static SP3aEphemeris readFrom(@Nonnull BufferedReader reader)
    {
        if (null == reader)
        {
            throw new ArgumentNullException("reader");
        }

        StringBuilder comment = new StringBuilder();
        SP3aEphemeris ephemeris = new SP3aEphemeris();
        SP3aHeaderRecord header = new SP3aHeaderRecord();

        // First line
        String line = TextReaderHelper.readLine(reader);
        if (null == line)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // The first two characters must be exactly "#a"; any other version is rejected before
        // anything else is parsed.
        header.setVersion(StringHelper.substring(line, 0,  2));
        if (ObjectHelper.notEquals(header.getVersion(), "#a"))
        {
            throw new InvalidDataException(Localization.wrongSP3FileVersion("A"));
        }
        // The character right after the version decides whether V lines are kept at all. P leaves
        // m_isVelocityIncluded false, so later V lines are skipped and createPoint uses Lagrange
        // interpolation.
        header.setPositionVelocityFlag(StringHelper.substring(line, 2,  1));
        String positionVelocityFlag = header.getPositionVelocityFlag();
        if (positionVelocityFlag == null)
        {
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
        // The start epoch uses the same column layout as the "*" epoch lines, so parseDateLine
        // handles both.
        header.setStartEpoch(parseDateLine(line));
        header.setNumberOfEpochs(parseInt(StringHelper.substring(line, 32,  7)));
        header.setDataUsedDescriptor(StringHelper.substring(line, 40,  5)); // TODO Should this be trimmed?
        header.setCoordinateSystem(StringHelper.substring(line, 46,  5)); // TODO Should this be trimmed
        header.setOrbitType(StringHelper.substring(line, 52,  3)); // TODO Should this be trimmed
        // Only the agency is trimmed; the three string fields before it are stored with any
        // padding spaces.
        header.setAgency(StringHelper.substring(line, 56,  4).trim());

        // Second line
        line = TextReaderHelper.readLine(reader);
        if (null == line)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // An integer at offset 3 and a double at offset 8 together make the GPS start date. The
        // epoch interval, the integer modified Julian day and the fractional day follow. None of
        // these is compared with the first line's start epoch.
        header.setStartEpochGps(new GlobalPositioningSystemDate(parseInt(StringHelper.substring(line, 3,  4)),
                    parseDouble(StringHelper.substring(line, 8, 15))));
        header.setEpochInterval(parseDouble(StringHelper.substring(line, 24, 14)));
        header.setStartModifiedJulianDate(parseInt(StringHelper.substring(line, 39,  5)));
        header.setStartFractionalDay(parseDouble(StringHelper.substring(line, 45, 15)));

        // Third line
        line = TextReaderHelper.readLine(reader);
        if (null == line)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // The satellite count is stored as read and is not compared with the number of PRNs
        // collected below.
        header.setNumberOfSats(parseInt(StringHelper.substring(line, 4,  2)));

        // Read 17 pseudorandom numbers, skipping unused (zero) entries
        int fieldSize = 3;
        for (int prn = 0; prn < 17; prn++)
        {
            int pseudoRandomNumber = parseInt(StringHelper.substring(line, 9 + (prn * fieldSize),  fieldSize));
            if (pseudoRandomNumber != 0)
            {
                header.getPseudoRandomNumbers().add(pseudoRandomNumber);
            }
        }

        // Read the next four lines of 17 more pseudorandom numbers (if needed)
        for (int i = 4; i <= 7; ++i)
        {
            // The loop counter only tracks the header line number; each pass reads one line with
            // the same 17-field layout as the third line.
            line = TextReaderHelper.readLine(reader);
            if (null == line)
            {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }
            for (int prn = 0; prn < 17; prn++)
            {
                int pseudoRandomNumber = parseInt(StringHelper.substring(line, 9 + (prn * fieldSize),  fieldSize));
                if (pseudoRandomNumber != 0)
                {
                    header.getPseudoRandomNumbers().add(pseudoRandomNumber);
                }
            }
        }

        // 5 blocks of 17 accuracies each
        for (int i = 8; i <= 12; ++i)
        {
            line = TextReaderHelper.readLine(reader);
            if (null == line)
            {
                throw new InvalidDataException(Localization.getSP3FileInvalidData());
            }
            // Unlike the PRNs, every accuracy field is stored, zeros included, so a successful
            // read always leaves 85 entries here.
            for (int accuracy = 0; accuracy < 17; accuracy++)
            {
                header.getAccuracies().add(parseInt(StringHelper.substring(line, 9 + (accuracy * fieldSize),  fieldSize)));
            }
        }

        // Now we'll read in the 6 additional metadata records that are unused
        for (int i = 13; i <= 18; ++i)
        {
            // The returned text is discarded; these reads only advance the stream so that the
            // comment lines follow.
            TextReaderHelper.readLine(reader);
        }

        // Now we'll read in the 4 comment records
        for (int i = 19; i <= 22; ++i)
        {
            // Each of the four lines is stored with a trailing newline, so the comment is four
            // newline-terminated lines.
            comment.append(TextReaderHelper.readLine(reader));
            comment.append("\n");
        }
        header.setComment(comment.toString());
        ephemeris.m_header = header;

        // From this point on, we're reading ephemeris data
        while ((line = TextReaderHelper.readLine(reader)) != null)
        {
            // A "*" line adds an epoch. A "P" line adds one position and one clock value for the
            // satellite it names. A "V" line adds velocity and clock rate only when the flag was
            // V. Any other line is skipped. A satellite's i-th sample belongs to the i-th epoch
            // only through order of appearance.
            if (StringHelper.startsWith(line, "*", StringComparison.ORDINAL))
            {
                ephemeris.m_times.add(parseDateLine(line));
            }
            else if (StringHelper.startsWith(line, "P", StringComparison.ORDINAL))
            {
                parsePositionLine(line, ephemeris);
            }
            else if (ephemeris.getIsVelocityIncluded() && StringHelper.startsWith(line, "V", StringComparison.ORDINAL))
            {
                parseVelocityLine(line, ephemeris);
            }
        }
        // A file with a valid header but no "*" lines is rejected here, because the interval below
        // needs at least one epoch. With exactly one epoch, the interval starts and stops at the
        // same date.
        if (ephemeris.getTimes().isEmpty())
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData());
        }
        // Takes the first and last epochs in file order, without sorting.
        ephemeris.getAvailabilityIntervals().add(new TimeInterval(ephemeris.getTimes().get(0), ephemeris.getTimes().get(ephemeris.getTimes().size() - 1)));
        return ephemeris;
    }

    /**
     * Parses with the invariant culture and turns a NumberFormatException into the same
     * InvalidDataException used for structural errors, keeping the original as its cause.
     */
    private static int parseInt(@Nonnull String str)
    {
        try
        {
            return IntHelper.parse(str, CultureInfoHelper.getInvariantCulture());
        }
        catch (NumberFormatException e)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData(), e);
        }
    }

    /**
     * Same translation as parseInt. Double.parseDouble ignores surrounding whitespace, so
     * space-padded columns parse, but an all-blank field fails.
     */
    private static double parseDouble(@Nonnull String str)
    {
        try
        {
            return Double.parseDouble(str);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidDataException(Localization.getSP3FileInvalidData(), e);
        }
    }

    /**
     * V lines share the P-line layout: identifier at offset 1 (width 3), three 14-wide values at
     * offsets 4, 18 and 32, and a fourth at 46. The vector is divided by 10, so (12.0, -4.0, 30.0)
     * becomes (1.2, -0.4, 3.0). The fourth value goes unscaled into the clock-rate list.
     */
    private static void parseVelocityLine(@Nonnull String line, @Nonnull SP3aEphemeris ephemeris)
    {
        int id = parseInt(StringHelper.substring(line, 1, 3));
        double v1 = parseDouble(StringHelper.substring(line, 4, 14));
        double v2 = parseDouble(StringHelper.substring(line, 18, 14));
        double v3 = parseDouble(StringHelper.substring(line, 32, 14));
        Cartesian velocity = Cartesian.divide(new Cartesian(v1, v2, v3), 10.0);

        double rate = parseDouble(StringHelper.substring(line, 46, 14));

        updateListDictionary(ephemeris.m_velocities, id, velocity);
        updateListDictionary(ephemeris.m_clockRate, id, rate);
    }

    /**
     * The three components are multiplied by 1000, so 15000.5 becomes 15000500.0; the clock value
     * at offset 46 is stored unscaled. A second P line for the same satellite under one epoch adds
     * a second entry, and after that its entries no longer share an index with their epoch.
     */
    private static void parsePositionLine(@Nonnull String line, @Nonnull SP3aEphemeris ephemeris)
    {
        int id = parseInt(StringHelper.substring(line, 1, 3));
        double p1 = parseDouble(StringHelper.substring(line, 4, 14));
        double p2 = parseDouble(StringHelper.substring(line, 18, 14));
        double p3 = parseDouble(StringHelper.substring(line, 32, 14));
        Cartesian pos = Cartesian.multiply(new Cartesian(p1, p2, p3), 1000.0);

        double clock = parseDouble(StringHelper.substring(line, 46, 14));

        updateListDictionary(ephemeris.m_positions, id, pos);
        updateListDictionary(ephemeris.m_clock, id, clock);
    }

    /**
     * Reads year (offset 3, width 4), then month, day, hour and minute (width 2 at offsets 8, 11,
     * 14 and 17), then seconds (offset 20, width 11). The result is a calendar date in GPS time,
     * not UTC.
     */
    @Nonnull
    private static JulianDate parseDateLine(@Nonnull String input)
    {
        int year = parseInt(StringHelper.substring(input, 3, 4));
        int month = parseInt(StringHelper.substring(input, 8, 2));
        int day = parseInt(StringHelper.substring(input, 11, 2));
        int hour = parseInt(StringHelper.substring(input, 14, 2));
        int minute = parseInt(StringHelper.substring(input, 17, 2));
        double second = parseDouble(StringHelper.substring(input, 20, 11));

        GregorianDate ymd = new GregorianDate(year, month, day, hour, minute, second);
        return new JulianDate(ymd, TimeStandard.getGlobalPositioningSystemTime());
    }
    
    /**
     * Adds the value to the list stored under id, or creates and inserts a one-element list the
     * first time the id is seen. In a LinkedHashMap, that first insertion fixes the satellite's
     * place in iteration order. The one-slot array receives tryGetValue's output.
     */
    private static <T> void updateListDictionary(@Nonnull Map<Integer, ArrayList<T>> map, int id, T value)
    {
        ArrayList<T> list = null;
        ArrayList[] outValue = new ArrayList[1];
        boolean found = MapHelper.tryGetValue(map, id, outValue);
        list = outValue[0];
        if (found)
        {
            list.add(value);
        }
        else
        {
            list = new ArrayList<T>();
            list.add(value);
            MapHelper.add(map, id, list);
        }
    }

    /**
     * Builds one platform for each satellite that had at least one P line, in first-seen order.
     * Each platform gets its point from createPoint, local-vertical/local-horizontal axes built on
     * Earth's fixed frame and that point, and a GpsSatelliteExtension holding its identifier.
     * Satellites listed only in the header, or only in V lines, are left out.
     */
    @Nonnull
    public final PlatformCollection createSatelliteCollection()
    {
        PlatformCollection collection = new PlatformCollection();
        for (int prn : m_positions.keySet())
        {
            Point point = createPoint(prn);
            AxesLocalVerticalLocalHorizontal rotation = new AxesLocalVerticalLocalHorizontal(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), point);

            Platform sv = new Platform();
            sv.setLocationPoint(point);
            sv.setOrientationAxes(rotation);
            GpsSatelliteExtension extension = new GpsSatelliteExtension();
            extension.setPseudoRandomNumber(prn);
            sv.getExtensions().add(extension);

            collection.add(sv);
        }

        return collection;
    }

    /**
     * Rejects identifiers with no P lines; the exception names the argument "prn". With
     * velocities, the samples carry position and velocity and go to Hermite interpolation; without
     * them, positions alone go to Lagrange interpolation. The Earth fixed frame comes from the
     * CentralBodiesFacet context current at call time.
     */
    @Nonnull
    public final Point createPoint(int identifier)
    {
        if (!m_positions.containsKey(identifier))
        {
            throw new ArgumentOutOfRangeException("prn", Localization.getSP3FilePRNNotListed());
        }

        InterpolationAlgorithm algorithm;
        DateMotionCollection1<Cartesian> data;
        if (getIsVelocityIncluded())
        {
            algorithm = new HermitePolynomialApproximation();
            data = listsToDateMotionCollection(getTimes(), m_positions.get(identifier), m_velocities.get(identifier));
        }
        else
        {
            algorithm = new LagrangePolynomialApproximation();
            data = listsToDateMotionCollection(getTimes(), m_positions.get(identifier), null);
        }

        TranslationalMotionInterpolator motion = new TranslationalMotionInterpolator(algorithm, 1, data);
        return new PointInterpolator(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), motion);
    }

    /**
     * Read-only view of the live epoch list, which serves as the time axis for every satellite's
     * samples.
     */
    @Nonnull
    public final List<JulianDate> getTimes()
    {
        return Collections.unmodifiableList(m_times);
    }

    /**
     * This accessor and the three after it wrap the internal map itself rather than a copy, so
     * each wrapper sees the same lists readFrom filled.
     */
    @Nonnull
    public final SP3aEphemerisData<Cartesian> getPositions()
    {
        return new SP3aEphemerisData<Cartesian>(m_positions);
    }

    @Nonnull
    public final SP3aEphemerisData<Cartesian> getVelocities()
    {
        return new SP3aEphemerisData<Cartesian>(m_velocities);
    }

    @Nonnull
    public final SP3aEphemerisData<Double> getClock()
    {
        return new SP3aEphemerisData<Double>(m_clock);
    }

    @Nonnull
    public final SP3aEphemerisData<Double> getClockRate()
    {
        return new SP3aEphemerisData<Double>(m_clockRate);
    }

    @Nonnull
    private ArrayList<JulianDate> m_times;

    /**
     * Keyed by the identifier on each P line; each list's i-th entry pairs with the i-th epoch in
     * m_times.
     */
    @Nonnull
    private Map<Integer, ArrayList<Cartesian>> m_positions;

    @Nonnull
    private Map<Integer, ArrayList<Cartesian>> m_velocities;

    /**
     * Clock values share keys and order with m_positions because both come from the same P line;
     * m_clockRate follows m_velocities in the same way.
     */
    @Nonnull
    private Map<Integer, ArrayList<Double>> m_clock;

    @Nonnull
    private Map<Integer, ArrayList<Double>> m_clockRate;
    

    /**
     * Set by readFrom once the header lines are parsed; null on an instance made with the public
     * constructor and never read.
     */
    private SP3aHeaderRecord m_header;
    public final SP3aHeaderRecord getHeader()
    {
        return m_header;
    }
    public final void setHeader(SP3aHeaderRecord value)
    {
        m_header = value;
    }
    
    @Nonnull
    private TimeIntervalCollection m_availabilityIntervals;
    
    /**
     * Taken from the header flag in readFrom. It decides whether V lines are kept and which branch
     * createPoint and listsToDateMotionCollection take, so changing it after reading changes that
     * branch.
     */
    private boolean m_isVelocityIncluded;
    public final boolean getIsVelocityIncluded()
    {
        return m_isVelocityIncluded;
    }
    public final void setIsVelocityIncluded(boolean value)
    {
        m_isVelocityIncluded = value;
    }

    /**
     * Sizes the collection to the epoch count, with order 1 when velocities are included and 0
     * otherwise. It walks by epoch index and takes the same index from positions (and velocities),
     * so each list needs at least as many entries as there are epochs.
     */
    private final DateMotionCollection1<Cartesian> listsToDateMotionCollection(List<JulianDate> times, List<Cartesian> positions, List<Cartesian> velocities)
    {
        int order = getIsVelocityIncluded() ? 1 : 0;
        DateMotionCollection1<Cartesian> motion = new DateMotionCollection1<Cartesian>(times.size(),order);

        for (int i = 0; i < times.size(); i++)
        {
            if (getIsVelocityIncluded())
            {
                motion.add( times.get(i), positions.get(i), velocities.get(i));
            }
            else
            {
                motion.add(times.get(i), positions.get(i));
            }
        }
        return motion;
    }

}
