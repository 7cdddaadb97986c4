package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DataUnavailableException;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.ObjectFrozenException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DateTimeHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringReaderHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.WebRequest;
import agi.foundation.compatibility.WebResponse;
import agi.foundation.compatibility.XmlDocument;
import agi.foundation.compatibility.XmlHelper;
import agi.foundation.infrastructure.CollectionAlgorithms;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.IFreezable;
import agi.foundation.navigation.SatelliteGlobalUserRangeError;
import agi.foundation.navigation.SatelliteGlobalUserRangeErrorEvaluator;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.time.ZonedDateTime;
import java.util.Comparator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.w3c.dom.Element;

/**
 * A Performance Assessment File (PAF), read from XML, holding records of per-satellite
 * position, velocity and clock errors kept sorted by their valid date.
 */
public class PerformanceAssessmentFile
    extends BaseCollection<PerformanceAssessmentRecord>
    implements IFreezable
{
    /**
     * Initializes a new instance of the PerformanceAssessmentFile class.
     */
    public PerformanceAssessmentFile()
    {
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Initializes a new instance of the PerformanceAssessmentFile class.
     */
    private PerformanceAssessmentFile(@Nonnull XmlDocument document)
    {
        // The license check runs before any XML is read.
        this();

        // If the root element is missing or has the wrong name, throw.
        Element rootElement = NavigationXmlHelper.getRequiredElement(document, "GPSISFILE");

        // Deserialize global information.
        setFileId(NavigationXmlHelper.getAttributeValue(rootElement, "FILEID"));
        setSystemId(NavigationXmlHelper.getAttributeValue(rootElement, "SYSID"));
        setSource(NavigationXmlHelper.getAttributeValue(rootElement, "SOURCE"));
        setVersion(NavigationXmlHelper.getIntegerAttribute(rootElement, "VERSION"));
        setCreationDate(NavigationXmlHelper.getDateTimeElement(rootElement, "CREATION"));
        setReferenceDate(NavigationXmlHelper.getDateTimeElement(rootElement, "REFERENCE"));

        // Deserialize each entry in the file.
        Iterable<Element> recordElements = XmlHelper.getElementsByTagName(rootElement, "PAF_RECORD");
        for (Element recordElement : recordElements)
        {
            PerformanceAssessmentRecord record = new PerformanceAssessmentRecord();
            record.setValidDate(NavigationXmlHelper.getDateTimeElement(recordElement, "VALID"));

            Iterable<Element> fields = XmlHelper.getElementsByTagName(recordElement, "PAF_FIELD");
            for (Element fieldElement : fields)
            {
                int prn = NavigationXmlHelper.getIntegerAttribute(fieldElement, "SVID");
                String dataAvailable = NavigationXmlHelper.getAttributeValue(fieldElement, "DATA_AVAILABLE");

                // Any DATA_AVAILABLE value other than YES gives a field marked unavailable with
                // all error values zero. In that case the numeric error attributes are not read.
                if (ObjectHelper.equals(dataAvailable, "YES"))
                {
                    record.add(new PerformanceAssessmentField(
                        prn,
                        true,
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "POS_ERROR_X"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "POS_ERROR_Y"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "POS_ERROR_Z"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "CLOCK_PHASE_ERROR"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "VEL_ERROR_X"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "VEL_ERROR_Y"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "VEL_ERROR_Z"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "CLOCK_FREQUENCY_ERROR"),
                        NavigationXmlHelper.getDoubleAttribute(fieldElement, "AGE_OF_DATA")));
                }
                else
                {
                    record.add(new PerformanceAssessmentField(prn, false, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                }
            }

            // Records pass through insertItem, so they end up in valid-date order even if the XML
            // lists them otherwise.
            add(record);
        }
    }

    /**
     * Freezes this instance.
     */
    public final void freeze()
    {
        // Freezing is one-way in this class. Afterwards, clear, insert, remove and set throw
        // ObjectFrozenException, while the header properties and the evaluator defaults remain
        // settable.
        m_isFrozen = true;
    }

    /**
     * Gets a value indicating whether this instance is frozen.
     * @return {@code true} if frozen; otherwise, {@code false}.
     */
    public final boolean getIsFrozen()
    {
        return m_isFrozen;
    }

    // ----------------------------------------------------------------------
    // File I/O
    // ----------------------------------------------------------------------

    /**
     * Creates a new <see cref="PerformanceAssessmentFile"/> by reading a performance analysis PAF file.
     * @param fileName The name of the file to open.
     * @return The created file.
     */
    @Nonnull
    public static PerformanceAssessmentFile readFrom(@Nonnull String fileName)
    {
        if (fileName == null)
        {
            throw new ArgumentNullException("fileName");
        }

        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            // The reader opened above is disposed even when parsing throws.
            return readFrom(reader);
        }
        finally
        {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Creates a new <see cref="PerformanceAssessmentFile"/> by reading a performance analysis PAF file.
     * @param stream The stream to read the file from.
     * @return The created file.
     */
    @Nonnull
    public static PerformanceAssessmentFile readFrom(@Nonnull InputStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        XmlDocument document = new XmlDocument();

        // Setting the XmlResolver to null disables resolving external
        // resources that are referenced from the XML document.
        document.setXmlResolver(null);

        // This method does not dispose the stream; the caller keeps ownership of it.
        document.load(stream);

        return new PerformanceAssessmentFile(document);
    }

    /**
     * Creates a new <see cref="PerformanceAssessmentFile"/> by reading a performance analysis PAF file.
     * @param reader The reader to read the file from.
     * @return The created file.
     */
    @Nonnull
    public static PerformanceAssessmentFile readFrom(@Nonnull BufferedReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }

        XmlDocument document = new XmlDocument();

        // Setting the XmlResolver to null disables resolving external
        // resources that are referenced from the XML document.
        document.setXmlResolver(null);

        // This method does not dispose the reader; the caller keeps ownership of it.
        document.load(reader);

        return new PerformanceAssessmentFile(document);
    }

    /**
     * Downloads the <see cref="PerformanceAssessmentFile"/> for the specified date from an anonymous FTP site.
     * @param date The date for which to download the file.
     * @return The file.
     */
    @Nonnull
    public static PerformanceAssessmentFile downloadPerformanceAssessmentFile(@Nonnull JulianDate date)
    {
        return downloadPerformanceAssessmentFile(date, null);
    }

    /**
     * Downloads the <see cref="PerformanceAssessmentFile"/> for the specified date from an anonymous FTP site.
     * @param date The date for which to download the file.
     * @param proxy The proxy to use, or null for no proxy.
     * @return The file.
     */
    @Nonnull
    public static PerformanceAssessmentFile downloadPerformanceAssessmentFile(@Nonnull JulianDate date, @Nullable Proxy proxy)
    {
        return download(date, proxy, new Func2<BufferedReader, PerformanceAssessmentFile>()
        {
            public PerformanceAssessmentFile invoke(BufferedReader reader)
            {
                // The whole response is read into a string first, so parsing works from memory.
                // The network reader, which download disposes after this returns, is not read
                // during parsing.
                BufferedReader stringReader = StringReaderHelper.create(TextReaderHelper.readToEnd(reader));
                try
                {
                    return PerformanceAssessmentFile.readFrom(stringReader);
                }
                finally
                {
                    DisposeHelper.dispose(stringReader);
                }
            }
        });
    }

    /**
     * Downloads the raw text of the Performance Assessment file for the specified date from an anonymous FTP site.
     * @param date The date for which to download the file.
     * @return The file text.
     */
    @Nonnull
    public static String downloadRawPerformanceAssessmentFile(@Nonnull JulianDate date)
    {
        return downloadRawPerformanceAssessmentFile(date, null);
    }

    /**
     * Downloads the raw text of the Performance Assessment file for the specified date from an anonymous FTP site.
     * @param date The date for which to download the file.
     * @param proxy The proxy to use, or null for no proxy.
     * @return The file text.
     */
    @Nonnull
    public static String downloadRawPerformanceAssessmentFile(@Nonnull JulianDate date, @Nullable Proxy proxy)
    {
        return download(date, proxy, new Func2<BufferedReader, String>()
        {
            public String invoke(BufferedReader reader)
            {
                return TextReaderHelper.readToEnd(reader);
            }
        });
    }

    private static <T> T download(@Nonnull JulianDate date, @Nullable Proxy proxy, @Nonnull Func2<BufferedReader, T> fileProcessingFunction)
    {
        ZonedDateTime dateTime = date.toDateTime();

        // The path is built from the year and a three-digit day of year, so day 33 becomes 033.
        WebRequest request = WebRequest.create(
            StringHelper.format(
                CultureInfoHelper.getInvariantCulture(),
                "ftp://files.example/pub/Catalog/PAF/{0}/{0}_{1:D3}_v02.paf",
                dateTime.getYear(),
                dateTime.getDayOfYear()));

        if (proxy != null)
        {
            request.setProxy(proxy);
        }

        // Disposal runs innermost first: the reader, then the stream, then the response, each even
        // if an inner step throws.
        try
        {
            WebResponse response = request.getResponse();
            try
            {
                InputStream responseStream = response.getResponseStream();
                try
                {
                    // A missing response stream is reported as DataUnavailableException. It passes
                    // out unchanged, since only UncheckedIOException is caught below.
                    if (responseStream == null)
                    {
                        throw new DataUnavailableException(Localization.getPafDataDownloadFailed());
                    }

                    BufferedReader reader = StreamReaderHelper.create(responseStream);
                    try
                    {
                        return fileProcessingFunction.invoke(reader);
                    }
                    finally
                    {
                        DisposeHelper.dispose(reader);
                    }
                }
                finally
                {
                    DisposeHelper.dispose(responseStream);
                }
            }
            finally
            {
                DisposeHelper.dispose(response);
            }
        }
        catch (UncheckedIOException e)
        {
            // I/O failures are rethrown as DataUnavailableException with the original as cause;
            // other exceptions from the request or the processing function pass through.
            throw new DataUnavailableException(Localization.getPafDataDownloadFailed(), e);
        }
    }

    // ----------------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------------

    /**
     * Gets the creation date.
     * @return The creation date.
     */
    @Nonnull
    public final ZonedDateTime getCreationDate()
    {
        return m_creationDate;
    }

    /**
     * Sets the creation date.
     * @param value The creation date.
     */
    public final void setCreationDate(@Nonnull ZonedDateTime value)
    {
        m_creationDate = value;
    }

    /**
     * Gets the creation date as a julian date.
     * @return The creation date.
     */
    @Nonnull
    public final JulianDate getCreationJulianDate()
    {
        // The stored date is interpreted in GPS time.
        return new JulianDate(m_creationDate, TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Gets the reference date.
     * @return The reference date.
     */
    @Nonnull
    public final ZonedDateTime getReferenceDate()
    {
        return m_referenceDate;
    }

    /**
     * Sets the reference date.
     * @param value The reference date.
     */
    public final void setReferenceDate(@Nonnull ZonedDateTime value)
    {
        m_referenceDate = value;
    }

    /**
     * Gets the reference date as a julian date.
     * @return The reference date.
     */
    @Nonnull
    public final JulianDate getReferenceJulianDate()
    {
        // The stored date is interpreted in GPS time.
        return new JulianDate(m_referenceDate, TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Gets the file ID.
     * @return The file ID.
     */
    public final String getFileId()
    {
        return m_fileID;
    }

    /**
     * Sets the file ID.
     * @param value The file ID.
     */
    public final void setFileId(String value)
    {
        m_fileID = value;
    }

    /**
     * Gets the system ID.
     * @return The system ID.
     */
    public final String getSystemId()
    {
        return m_sysID;
    }

    /**
     * Sets the system ID.
     * @param value The system ID.
     */
    public final void setSystemId(String value)
    {
        m_sysID = value;
    }

    /**
     * Gets the source.
     * @return The source.
     */
    public final String getSource()
    {
        return m_source;
    }

    /**
     * Sets the source.
     * @param value The source.
     */
    public final void setSource(String value)
    {
        m_source = value;
    }

    /**
     * Gets the version.
     * @return The version.
     */
    public final int getVersion()
    {
        return m_version;
    }

    /**
     * Sets the version.
     * @param value The version.
     */
    public final void setVersion(int value)
    {
        m_version = value;
    }

    // ----------------------------------------------------------------------
    // General Methods
    // ----------------------------------------------------------------------

    /**
     * Gets the duration threshold within which two consecutive entries with valid data are
     * considered to designate a data-available interval.
     * @return The duration threshold within which two consecutive entries with valid data are
     * considered to designate a data-available interval.
     */
    @Nonnull
    public final Duration getDefaultAvailabilityThreshold()
    {
        return m_defaultAvailabilityThreshold;
    }

    /**
     * Sets the duration threshold within which two consecutive entries with valid data are
     * considered to designate a data-available interval.
     * @param value The duration threshold within which two consecutive entries with valid data are
     * considered to designate a data-available interval.
     */
    public final void setDefaultAvailabilityThreshold(@Nonnull Duration value)
    {
        m_defaultAvailabilityThreshold = value;
    }

    /**
     * Gets a value indicating whether this evaluator should extrapolate values beyond
     * the beginning and end of the data set.
     * @return {@code true} if extrapolate values beyond the beginning and end of the data set; otherwise, {@code false}.
     */
    public final boolean getDefaultAllowExtrapolation()
    {
        return m_defaultAllowExtrapolation;
    }

    /**
     * Sets a value indicating whether this evaluator should extrapolate values beyond
     * the beginning and end of the data set.
     * @param value {@code true} indicating this evaluator should extrapolate values beyond
     * the beginning and end of the data set; otherwise, {@code false}.
     */
    public final void setDefaultAllowExtrapolation(boolean value)
    {
        m_defaultAllowExtrapolation = value;
    }

    /**
     * Gets an evaluator for the specified PRN's entries in this PAF file.
     * @param prn The unique identifier for the satellite.
     * @return An evaluator for the specified satellite's entries in this PAF file.
     * @see PerformanceAssessmentFile#getDefaultAvailabilityThreshold()
     * @see PerformanceAssessmentFile#getDefaultAllowExtrapolation()
     * @see PerformanceAssessmentFile#getEvaluator(int, EvaluatorGroup)
     * @see PerformanceAssessmentFile#getEvaluator(int, Duration, boolean, EvaluatorGroup)
     */
    @Nonnull
    public final Evaluator<PerformanceAssessmentField> getEvaluator(final int prn)
    {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<PerformanceAssessmentField>>()
        {
            public Evaluator<PerformanceAssessmentField> invoke(EvaluatorGroup group)
            {
                return getEvaluator(prn, group);
            }
        });
    }

    /**
     * Gets an evaluator for the specified PRN's entries in this PAF file.
     * @param prn The unique identifier for the satellite.
     * @param evaluatorGroup The group of evaluators to which this evaluator will belong.
     * @return An evaluator for the specified satellite's entries in this PAF file.
     * @see PerformanceAssessmentFile#getDefaultAvailabilityThreshold()
     * @see PerformanceAssessmentFile#getDefaultAllowExtrapolation()
     * @see PerformanceAssessmentFile#getEvaluator(int)
     * @see PerformanceAssessmentFile#getEvaluator(int, Duration, boolean, EvaluatorGroup)
     */
    @Nonnull
    public final Evaluator<PerformanceAssessmentField> getEvaluator(int prn, EvaluatorGroup evaluatorGroup)
    {
        return getEvaluator(prn, getDefaultAvailabilityThreshold(), getDefaultAllowExtrapolation(), evaluatorGroup);
    }

    /**
     * Gets an evaluator for the specified PRN's entries in this PAF file.
     * @param prn The unique identifier for the satellite.
     * @param durationForAvailability The duration threshold within which two consecutive entries with valid data are
     * considered to designate a data-available interval.
     * @param allowExtrapolation The default value indicating whether this evaluator
     * should extrapolate values beyond the beginning and end of the data set.
     * @param evaluatorGroup The group of evaluators to which this evaluator will belong.
     * @return An evaluator for the specified satellite's entries in this PAF file.
     * @see PerformanceAssessmentFile#getDefaultAvailabilityThreshold()
     * @see PerformanceAssessmentFile#getDefaultAllowExtrapolation()
     * @see PerformanceAssessmentFile#getEvaluator(int)
     * @see PerformanceAssessmentFile#getEvaluator(int, EvaluatorGroup)
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    public final Evaluator<PerformanceAssessmentField> getEvaluator(int prn, @Nonnull Duration durationForAvailability, boolean allowExtrapolation, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        if (evaluatorGroup == null)
        {
            throw new ArgumentNullException("group");
        }

        return evaluatorGroup.createEvaluator(
            new EvaluatorGroup.Callback3<Evaluator<PerformanceAssessmentField>, Integer, Duration, Boolean>(this, "createEvaluator", EvaluatorGroup.class, int.class, Duration.class, boolean.class)
            {
                public Evaluator<PerformanceAssessmentField> invoke(EvaluatorGroup group, Integer prnValue, Duration duration, Boolean extrapolate)
                {
                    return createEvaluator(group, prnValue, duration, extrapolate);
                }
            }, prn, durationForAvailability, allowExtrapolation);
    }

    @Nonnull
    private Evaluator<PerformanceAssessmentField> createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, int prn, @Nonnull Duration durationForAvailability, boolean allowExtrapolation)
    {
        return new PerformanceAssessmentFieldEvaluator(evaluatorGroup, this, prn, durationForAvailability, allowExtrapolation);
    }

    /**
     * Gets an evaluator that returns a <see cref="SatelliteGlobalUserRangeError"/> using this PAF file.
     * @param satellite The satellite this evaluator should return <see cref="SatelliteGlobalUserRangeError"/> for.
     * @return An evaluator that returns a <see cref="SatelliteGlobalUserRangeError"/> using this <see cref="PerformanceAssessmentFile"/>.
     */
    @Nonnull
    public final Evaluator<SatelliteGlobalUserRangeError> getSatelliteGlobalUserRangeErrorEvaluator(@Nonnull IServiceProvider satellite)
    {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<SatelliteGlobalUserRangeError>>()
        {
            public Evaluator<SatelliteGlobalUserRangeError> invoke(EvaluatorGroup group)
            {
                return getSatelliteGlobalUserRangeErrorEvaluator(satellite, group);
            }
        });
    }

    /**
     * Gets an evaluator that returns a <see cref="SatelliteGlobalUserRangeError"/> using this PAF file.
     * @param satellite The satellite this evaluator should return <see cref="SatelliteGlobalUserRangeError"/> for.
     * @param evaluatorGroup The group of evaluators to which this evaluator will belong.
     * @return An evaluator that returns a <see cref="SatelliteGlobalUserRangeError"/> using this <see cref="PerformanceAssessmentFile"/>.
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    public final Evaluator<SatelliteGlobalUserRangeError> getSatelliteGlobalUserRangeErrorEvaluator(@Nonnull IServiceProvider satellite, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        if (satellite == null)
        {
            throw new ArgumentNullException("satellite");
        }

        if (evaluatorGroup == null)
        {
            throw new ArgumentNullException("group");
        }

        return evaluatorGroup.createEvaluator(
            new EvaluatorGroup.Callback1<Evaluator<SatelliteGlobalUserRangeError>, IServiceProvider>(this, "createEvaluator", EvaluatorGroup.class, IServiceProvider.class)
            {
                public Evaluator<SatelliteGlobalUserRangeError> invoke(EvaluatorGroup group, IServiceProvider provider)
                {
                    return createEvaluator(group, provider);
                }
            },
            satellite);
    }

    @Nonnull
    private Evaluator<SatelliteGlobalUserRangeError> createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull IServiceProvider satellite)
    {
        return new SatelliteGlobalUserRangeErrorEvaluator(evaluatorGroup, satellite, this);
    }

    // ----------------------------------------------------------------------
    // Collection implementation
    // ----------------------------------------------------------------------

    @Override
    protected void clearItems()
    {
        // Clearing cannot break the date order, so only the frozen check applies.
        throwIfFrozen();
        super.clearItems();
    }

    @Override
    protected void insertItem(int index, PerformanceAssessmentRecord item)
    {
        throwIfFrozen();

        if (index < 0)
        {
            throw new ArgumentOutOfRangeException("index");
        }

        // The requested index is only a starting point. The record moves back past later-dated
        // records and forward past earlier-dated ones, so the list stays sorted by valid date
        // whatever index a caller passes. With dates 1, 3, 5 and a record dated 2 added at index
        // 3, the back walk stops after 1 and the record lands at index 1, giving 1, 2, 3, 5.
        int validIndex = index;
        while (validIndex - 1 >= 0 && ObjectHelper.greaterThan(get(validIndex - 1).getValidDate(), item.getValidDate()))
        {
            --validIndex;
        }

        // A record with the same valid date as the item stops both walks, so equal dates are
        // allowed and the new record sits among them near the requested index.
        int nextValidIndex = validIndex;
        while (nextValidIndex < size() && ObjectHelper.lessThan(get(nextValidIndex).getValidDate(), item.getValidDate()))
        {
            ++nextValidIndex;
        }

        // Every record stored here points back to this file; setItem does the same.
        item.setFile(this);

        super.insertItem(nextValidIndex, item);
    }

    @Override
    protected void removeItem(int index)
    {
        // Removing a record cannot break the date order, so only the frozen check applies.
        throwIfFrozen();
        super.removeItem(index);
    }

    @Override
    protected void setItem(int index, PerformanceAssessmentRecord item)
    {
        throwIfFrozen();

        // We need valid dates sorted in the collection.  But, we need to handle the case where we
        // just set the same item to the same index.  Therefore, we can't just turn this into an insert in the correct index.
        // We'll also help some out with the sorted condition by verifying that the item isn't out of order with
        // its immediate neighbors (that's a cheap check!).
        if (index > 0 && ObjectHelper.greaterThan(get(index - 1).getValidDate(), item.getValidDate()))
        {
            throw new IllegalStateException(Localization.getPerformanceAssessmentFileRecordsMustBeSorted());
        }

        // Equal dates on either side pass both checks. Only the immediate neighbours are compared,
        // not the rest of the list.
        if (index < size() - 1 && ObjectHelper.lessThan(get(index + 1).getValidDate(), item.getValidDate()))
        {
            throw new IllegalStateException(Localization.getPerformanceAssessmentFileRecordsMustBeSorted());
        }

        item.setFile(this);

        super.setItem(index, item);
    }

    /**
     * Throws an error if this object is frozen.
     */
    private void throwIfFrozen()
    {
        if (m_isFrozen)
        {
            throw new ObjectFrozenException(this);
        }
    }

    // ==============================================================================================
    // Fields
    // ==============================================================================================

    /**
     * Whether this object is frozen, which disallows changes to the collection.
     */
    private boolean m_isFrozen;

    /**
     * The creation date of the file.
     */
    @Nonnull
    private ZonedDateTime m_creationDate = DateTimeHelper.create();

    /**
     * The reference date of the file.
     */
    @Nonnull
    private ZonedDateTime m_referenceDate = DateTimeHelper.create();

    /**
     * File identifier.
     */
    private String m_fileID;

    /**
     * System identifier.
     */
    private String m_sysID;

    /**
     * Source of the file.
     */
    private String m_source;

    /**
     * Format version.
     */
    private int m_version;

    /**
     * The default threshold is two hours, and extrapolation is off by default. Evaluators copy
     * these values when they are created.
     */
    @Nonnull
    private Duration m_defaultAvailabilityThreshold = Duration.fromHours(2.0);
    private boolean m_defaultAllowExtrapolation;

    private static final class PerformanceAssessmentFieldEvaluator
        extends Evaluator<PerformanceAssessmentField>
    {
        private static final RecordValidDateComparer s_validDateComparer = new RecordValidDateComparer();

        private final PerformanceAssessmentFile m_file;
        private final int m_prn;
        private final boolean m_allowExtrapolation;
        @Nonnull
        private final TimeIntervalCollection m_availability;

        private static final class RecordValidDateComparer
            implements Comparator<PerformanceAssessmentRecord>
        {
            /**
             * Compares two <see cref="PerformanceAssessmentRecord"/> for sorting by valid date
             * @param first The item to compare.
             * @param second The item to compare.
             * @return A negative value if first is less than second, zero if equal, a positive value if greater.
             */
            public final int compare(PerformanceAssessmentRecord first, PerformanceAssessmentRecord second)
            {
                return first.getValidJulianDate().compareTo(second.getValidJulianDate());
            }
        }

        public PerformanceAssessmentFieldEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull PerformanceAssessmentFile file, int prn, @Nonnull Duration durationForAvailability, boolean allowExtrapolation)
        {
            super(evaluatorGroup);

            if (file == null)
            {
                throw new ArgumentNullException("file");
            }
            m_file = file;

            // Freeze the file so we can safely get its data during computations.
            m_file.freeze();

            m_prn = prn;
            m_allowExtrapolation = allowExtrapolation;
            // Availability is computed once, here, from the frozen file and the threshold passed
            // in. Later changes to the file's default threshold or extrapolation flag do not reach
            // this evaluator.
            m_availability = computeAvailability(durationForAvailability);
        }

        // -------------------------------------------------------------------
        // Copying
        // -------------------------------------------------------------------

        private PerformanceAssessmentFieldEvaluator(@Nonnull PerformanceAssessmentFieldEvaluator value, @Nonnull CopyContext context)
        {
            super(value, context);
            // References go through the copy context, which decides whether the copy shares or
            // replaces the file and the availability collection.
            m_file = context.updateReference(value.m_file);
            m_prn = value.m_prn;
            m_allowExtrapolation = value.m_allowExtrapolation;
            m_availability = context.updateReference(value.m_availability);

            updateEvaluatorReferences(context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new PerformanceAssessmentFieldEvaluator(this, context);
        }

        // ------------------------------------------------------------------------------------------
        // Disposal
        // ------------------------------------------------------------------------------------------

        @Override
        protected void dispose(boolean disposing)
        {
        }

        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeIntervals)
        {
            return m_availability.intersect(timeIntervals);
        }

        public boolean isAvailable(@Nonnull JulianDate timeToTestAvailability)
        {
            return m_availability.contains(timeToTestAvailability);
        }

        public boolean getIsTimeVarying()
        {
            return true;
        }

        public boolean getIsThreadSafe()
        {
            // Reports true because evaluate only reads final fields and the record list, which is
            // frozen for the life of this evaluator.
            return true;
        }

        public PerformanceAssessmentField evaluate(@Nonnull JulianDate time)
        {
            // When extrapolation is off, the availability computed at construction gates every
            // call. A time in a gap at least as wide as the threshold throws here even when
            // samples exist on both sides. When extrapolation is on, this check is skipped and
            // such gaps are interpolated.
            if (!m_allowExtrapolation && !isAvailable(time))
            {
                throw new DataUnavailableException(Localization.pafDataNotSet(m_prn));
            }

            // The binary search relies on the valid-date order that insertItem and setItem keep.
            // The probe record carries only the requested time. A non-negative result is an exact
            // hit on a valid date.
            int index = CollectionAlgorithms.binarySearch(m_file, new PerformanceAssessmentRecord(time), s_validDateComparer);
            if (index >= 0 && m_file.get(index).getFieldByPrn(m_prn).getDataAvailable())
            {
                return m_file.get(index).getFieldByPrn(m_prn);
            }

            if (index < 0)
            {
                // A negative result is the bitwise complement of the insertion point, so ~index is
                // the first record dated after time; -3 becomes 2.
                index = ~index;
            }

            // Otherwise...
            //
            // We will accept interpolation between valid samples... so
            // We will try to locate the samples immediately before and
            // immediately after our sample time.
            int beforeIndex = index - 1;
            // Scan outward to the nearest records whose field for this PRN has data. Records
            // without data are skipped, so the two samples can be far apart in time. On an exact
            // hit without data, index is that record, and the forward scan steps past it.
            while (beforeIndex >= 0 && !m_file.get(beforeIndex).getFieldByPrn(m_prn).getDataAvailable())
            {
                --beforeIndex;
            }

            int afterIndex = index;
            while (afterIndex < m_file.size() && !m_file.get(afterIndex).getFieldByPrn(m_prn).getDataAvailable())
            {
                ++afterIndex;
            }

            // If there is no valid sample before,
            // we need to extrapolate or throw if not allowed.
            if (beforeIndex < 0)
            {
                // With nothing valid before, the first valid later sample is projected backward if
                // extrapolation is on. If no record has data for this PRN at all, this throws even
                // when extrapolation is allowed.
                if (afterIndex < m_file.size() && m_allowExtrapolation)
                {
                    return extrapolate(time, afterIndex);
                }
                else
                {
                    throw new DataUnavailableException(StringHelper.format(CultureInfoHelper.getInvariantCulture(), Localization.getExtrapolationNotEnabled(), m_prn));
                }
            }

            // If there is no valid sample after,
            // we need to extrapolate or throw if not allowed.
            if (afterIndex >= m_file.size())
            {
                // With nothing valid after, the last valid sample is projected forward.
                if (m_allowExtrapolation)
                {
                    return extrapolate(time, beforeIndex);
                }
                else
                {
                    throw new DataUnavailableException(StringHelper.format(CultureInfoHelper.getInvariantCulture(), Localization.getExtrapolationNotEnabled(), m_prn));
                }
            }

            // Otherwise, both before and after are available and valid so interpolation is a certainty.
            return interpolate(time, beforeIndex, afterIndex);
        }

        /**
         * Both indices come from scans that stop only on records with data, so dataAvailable is
         * always true here.
         */
        @Nonnull
        private PerformanceAssessmentField interpolate(@Nonnull JulianDate time, int beforeIndex, int afterIndex)
        {
            PerformanceAssessmentField previousField = m_file.get(beforeIndex).getFieldByPrn(m_prn);
            PerformanceAssessmentField nextField = m_file.get(afterIndex).getFieldByPrn(m_prn);
            boolean dataAvailable = previousField.getDataAvailable() && nextField.getDataAvailable();

            double[] xObservationsSeconds = new double[2];
            // Each sample holds nine values: the previous sample fills 0 to 8 and the next fills 9
            // to 17. The 9 passed to the interpolator matches this stride.
            double[] yObservations = new double[18];

            xObservationsSeconds[0] = 0;
            // Times are seconds from the previous sample, so x runs from 0 to the gap; a 900 s gap
            // gives x values 0 and 900.
            xObservationsSeconds[1] = m_file.get(afterIndex).getValidJulianDate().subtract(m_file.get(beforeIndex).getValidJulianDate()).getTotalSeconds();

            yObservations[0] = previousField.getPositionErrorX();
            yObservations[1] = previousField.getPositionErrorY();
            yObservations[2] = previousField.getPositionErrorZ();

            yObservations[3] = previousField.getVelocityErrorX();
            yObservations[4] = previousField.getVelocityErrorY();
            yObservations[5] = previousField.getVelocityErrorZ();

            yObservations[6] = previousField.getClockPhaseError();
            yObservations[7] = previousField.getClockFrequencyError();

            yObservations[8] = previousField.getAgeOfData();

            yObservations[9] = nextField.getPositionErrorX();
            yObservations[10] = nextField.getPositionErrorY();
            yObservations[11] = nextField.getPositionErrorZ();

            yObservations[12] = nextField.getVelocityErrorX();
            yObservations[13] = nextField.getVelocityErrorY();
            yObservations[14] = nextField.getVelocityErrorZ();

            yObservations[15] = nextField.getClockPhaseError();
            yObservations[16] = nextField.getClockFrequencyError();

            yObservations[17] = nextField.getAgeOfData();

            double xInterpolationValue = time.subtract(m_file.get(beforeIndex).getValidJulianDate()).getTotalSeconds();

            // With only two samples the fit is a straight line. A position X of 2.0 at 0 s and 3.0
            // at 900 s gives about 2.333 at 300 s.
            double[] interpolationResult = LagrangePolynomialApproximation.interpolate(xInterpolationValue, xObservationsSeconds, yObservations, 9, 0, 0, 0, 2);

            // The result follows the yObservations layout, which puts velocity before clock phase.
            // Index 6 and indices 3 to 5 are therefore swapped back into the constructor's order:
            // position, clock phase, velocity, clock frequency, age of data.
            return new PerformanceAssessmentField(
                m_prn,
                dataAvailable,
                interpolationResult[0], interpolationResult[1], interpolationResult[2], interpolationResult[6],
                interpolationResult[3], interpolationResult[4], interpolationResult[5], interpolationResult[7], interpolationResult[8]);
        }

        /**
         * This is a linear projection from one sample: position moves by velocity times elapsed
         * seconds, and clock phase by frequency times elapsed seconds. Elapsed time is negative
         * when projecting backward. An X error of 1.0 with a velocity error of 0.001 becomes 1.6
         * at 600 s later.
         */
        @Nonnull
        private PerformanceAssessmentField extrapolate(@Nonnull JulianDate time, int index)
        {
            PerformanceAssessmentField field = m_file.get(index).getFieldByPrn(m_prn);
            double elapsedSeconds = time.subtract(m_file.get(index).getValidJulianDate()).getTotalSeconds();

            boolean dataAvailable = field.getDataAvailable();
            double positionErrorX = field.getPositionErrorX() + (field.getVelocityErrorX() * elapsedSeconds);
            double positionErrorY = field.getPositionErrorY() + (field.getVelocityErrorY() * elapsedSeconds);
            double positionErrorZ = field.getPositionErrorZ() + (field.getVelocityErrorZ() * elapsedSeconds);
            double clockPhaseError = field.getClockPhaseError() + (field.getClockFrequencyError() * elapsedSeconds);

            // Velocity, clock frequency and age of data are returned as zero and are not carried
            // over from the sample.
            return new PerformanceAssessmentField(m_prn, dataAvailable, positionErrorX, positionErrorY, positionErrorZ, clockPhaseError, 0, 0, 0, 0, 0);
        }

        /**
         * Availability has two parts. The first is an interval between each pair of consecutive
         * records that have data for this PRN and are less than the threshold apart. The second is
         * a zero-length interval at each record with data that no interval covers. With data at 0
         * h, 1 h and 4 h and a 2 h threshold, this gives [0 h, 1 h] plus the instant 4 h.
         */
        @Nonnull
        private TimeIntervalCollection computeAvailability(@Nonnull Duration durationForAvailability)
        {
            if (m_file.size() == 0)
            {
                // An empty file yields no availability, so evaluate without extrapolation always
                // throws.
                return TimeIntervalCollection.getEmpty();
            }
            else if (m_file.size() == 1)
            {
                // A single record gives a zero-length interval at its valid date.
                JulianDate validJulianDate = m_file.get(0).getValidJulianDate();
                return new TimeIntervalCollection(new TimeInterval(validJulianDate, validJulianDate));
            }

            TimeIntervalCollection availability = new TimeIntervalCollection();

            // We'll start by finding the first instance of data.
            int startIndex = 0;
            int endIndex = 0;
            while (startIndex < m_file.size() && !m_file.get(startIndex).getFieldByPrn(m_prn).getDataAvailable())
            {
                ++startIndex;
            }

            // Now, we'll find the next available entry.  If it is
            // within the specified time, we add an availability interval.  Either way,
            // startIndex moves on to endIndex and we try again.
            while (startIndex < m_file.size() - 1)
            {
                endIndex = startIndex + 1;

                while (endIndex < m_file.size() && !m_file.get(endIndex).getFieldByPrn(m_prn).getDataAvailable())
                {
                    ++endIndex;
                }

                // The comparison is strict, so a gap exactly equal to the threshold is not joined.
                // endIndex reaching size means no later record has data.
                if (endIndex < m_file.size() && Duration.lessThan(m_file.get(endIndex).getValidJulianDate().subtract(m_file.get(startIndex).getValidJulianDate()), durationForAvailability))
                {
                    availability.add(new TimeInterval(m_file.get(startIndex).getValidJulianDate(), m_file.get(endIndex).getValidJulianDate()));
                }

                // The end record of each pair becomes the start of the next, so consecutive
                // qualifying pairs share endpoints.
                startIndex = endIndex;
            }

            // Records with data that no interval covers, such as isolated ones, still count as
            // available at their own instant.
            for (PerformanceAssessmentRecord record : m_file)
            {
                if (!availability.contains(record.getValidJulianDate()) && record.getFieldByPrn(m_prn).getDataAvailable())
                {
                    JulianDate validJulianDate = record.getValidJulianDate();
                    availability.add(new TimeInterval(validJulianDate, validJulianDate));
                }
            }

            return availability;
        }
    }
}
