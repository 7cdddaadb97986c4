package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DataUnavailableException;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringReaderHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.TextWriterHelper;
import agi.foundation.compatibility.WebRequest;
import agi.foundation.compatibility.WebResponse;
import agi.foundation.compatibility.XmlDocument;
import agi.foundation.compatibility.XmlHelper;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.Proxy;
import java.time.ZonedDateTime;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.w3c.dom.Element;

/**
 * A class that represents a Predictive Support File (PSF).  The class provides a method that creates an instance of
 * itself from any valid .psf file.
 */
public class PredictionSupportFile extends BaseCollection<PredictionSupportRecord> {

    /**
     * Initializes a new instance of the PredictionSupportFile class.
     */
    public PredictionSupportFile() {
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Initializes a new instance of the PredictionSupportFile class.
     * 
     * @param document The XmlDocument object that represents the PSF.
     */
    private PredictionSupportFile(@Nonnull final XmlDocument document) {
        // Calling this() runs the license check before any parsing begins. The GPSISFILE root
        // element is required, and the header attributes and dates are read from it.
        this();

        Element rootElement = NavigationXmlHelper.getRequiredElement(document, "GPSISFILE");
        setFileId(NavigationXmlHelper.getAttributeValue(rootElement, "FILEID"));
        setSystemId(NavigationXmlHelper.getAttributeValue(rootElement, "SYSID"));
        setSource(NavigationXmlHelper.getAttributeValue(rootElement, "SOURCE"));
        setCreationDate(NavigationXmlHelper.getDateTimeElement(rootElement, "CREATION"));
        setReferenceDate(NavigationXmlHelper.getDateTimeElement(rootElement, "REFERENCE"));

        // Records are added in document order. A document with no PSF_RECORD elements produces an
        // empty collection.
        for (Element recordElement : XmlHelper.getElementsByTagName(rootElement, "PSF_RECORD")) {
            // Attribute names here match the names writeToPsfVersion1 emits, so a written file can
            // be read back with readFrom.
            this.add(new PredictionSupportRecord(NavigationXmlHelper.getIntegerAttribute(recordElement, "SVID"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "RADIAL"), NavigationXmlHelper.getDoubleAttribute(recordElement, "ALONGTRACK"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "CROSSTRACK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "CLOCK"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "URE"), NavigationXmlHelper.getDoubleAttribute(recordElement, "A_RADIAL"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "A_ALONGTRACK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "A_CROSSTRACK"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "A_CLOCK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "B_RADIAL"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "B_ALONGTRACK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "B_CROSSTRACK"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "B_CLOCK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "C_RADIAL"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "C_ALONGTRACK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "C_CROSSTRACK"),
                NavigationXmlHelper.getDoubleAttribute(recordElement, "C_CLOCK"), NavigationXmlHelper.getDoubleAttribute(recordElement, "AGE_OF_DATA")));
        }
    }

    /**
     * Initializes a new instance of the PredictionSupportFile class.
     * 
     * @param fileName The path for a PSF from which to load data.
     * @return An initialized PredictionSupportFile object.
     */
    @Nonnull
    public static PredictionSupportFile readFrom(@Nonnull final String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }

        // The reader is disposed in the finally block, whether parsing succeeds or throws.
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try {
            return readFrom(reader);
        } finally {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Initializes a new instance of the PredictionSupportFile class.
     * 
     * @param stream The stream from which to read data.
     * @return An initialized PredictionSupportFile object.
     */
    @Nonnull
    public static PredictionSupportFile readFrom(@Nonnull final InputStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.setXmlResolver(null); //handle a given DTD element without resolving it to avoid remote file access
        xmlDocument.load(stream);
        return new PredictionSupportFile(xmlDocument);
    }

    /**
     * Initializes a new instance of the PredictionSupportFile class.
     * 
     * @param reader The text reader from which to read data.
     * @return An initialized PredictionSupportFile object.
     */
    @Nonnull
    public static PredictionSupportFile readFrom(@Nonnull final BufferedReader reader) {
        if (reader == null) {
            throw new ArgumentNullException("reader");
        }

        XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.setXmlResolver(null); //handle a given DTD element without resolving it to avoid remote file access
        xmlDocument.load(reader);
        return new PredictionSupportFile(xmlDocument);
    }

    /**
     * Downloads a .psf file from the FTP site.
     * 
     * @param prediction The desired file start date.
     * @return Returns a PSF based on the specified date.
     */
    @Nonnull
    public static PredictionSupportFile downloadPredictionSupportFile(@Nonnull final JulianDate prediction) {
        return downloadPredictionSupportFile(prediction, null);
    }

    /**
     * Downloads a .psf file from the FTP site, using an optional Proxy object.
     * 
     * @param prediction The desired file start date.
     * @param proxy The Proxy object to use, or null.
     * @return Returns a PSF based on the specified date.
     */
    @Nonnull
    public static PredictionSupportFile downloadPredictionSupportFile(@Nonnull final JulianDate prediction,
        final Proxy proxy) {
        return download(prediction, proxy, new Func2<BufferedReader, PredictionSupportFile>() {
            @Override
            public PredictionSupportFile invoke(BufferedReader reader) {
                // The whole response is read into memory first, and parsing runs on that string.
                // The network stream is closed by download no matter how parsing ends.
                BufferedReader innerReader = StringReaderHelper.create(TextReaderHelper.readToEnd(reader));
                try {
                    return PredictionSupportFile.readFrom(innerReader);
                } finally {
                    DisposeHelper.dispose(innerReader);
                }
            }
        });
    }

    /**
     * Downloads a .psf file from the FTP site.
     * 
     * @param prediction The desired file start date.
     * @return Returns a raw PSF file as text, based on the specified date.
     */
    @Nonnull
    public static String downloadRawPredictionSupportFile(@Nonnull final JulianDate prediction) {
        return downloadRawPredictionSupportFile(prediction, null);
    }

    /**
     * Downloads a .psf file from the FTP site, using an optional Proxy object.
     * 
     * @param prediction The desired file start date.
     * @param proxy The Proxy object to use, or null.
     * @return Returns a raw PSF file as text, based on the specified date.
     */
    @Nonnull
    public static String downloadRawPredictionSupportFile(@Nonnull final JulianDate prediction, @Nullable final Proxy proxy) {
        return download(prediction, proxy, new Func2<BufferedReader, String>() {
            @Override
            public String invoke(BufferedReader reader) {
                return TextReaderHelper.readToEnd(reader);
            }
        });
    }

    /**
     * Downloads a .psf file from the FTP site.
     *
     * @param <T> The return type.
     * @param prediction The desired file start date.
     * @param proxy The Proxy object to use, or null.
     * @param func A function to invoke on the response stream.
     * @return The result of the function.
     */
    private static <T> T download(@Nonnull final JulianDate prediction, @Nullable final Proxy proxy,
            @Nonnull final Func2<BufferedReader, T> func) {
        // Create the URI of the file to download.
        ZonedDateTime utc = prediction.toDateTime();

        // The path uses the year and the day of year, zero-padded to three digits, so day 5
        // becomes "005". The invariant culture keeps the digits free of locale formatting.
        WebRequest request = WebRequest.create(StringHelper.format(
                CultureInfoHelper.getInvariantCulture(),
                "ftp://downloads.example/pub/Catalog/PSF/{0}/{0}_{1:D3}_234500_v01.psf", utc.getYear(),
                utc.getDayOfYear()));

        // With a null proxy, the request keeps whatever proxy setting it was created with.
        if (proxy != null) {
            request.setProxy(proxy);
        }

        try {
            WebResponse response = request.getResponse();
            try {

                // A null response stream is reported as a DataUnavailableException, the same
                // exception a failed transfer produces.
                InputStream inputStream = response.getResponseStream();
                try {
                    if (inputStream == null) {
                        throw new DataUnavailableException(Localization.getPsfDataDownloadFailed());
                    }

                    // Disposal runs from the inside out: first the reader, then the stream, then
                    // the response. Each happens even if the step inside it throws.
                    BufferedReader reader = StreamReaderHelper.create(inputStream);
                    try {
                        return func.invoke(reader);
                    } finally {
                        DisposeHelper.dispose(reader);
                    }
                } finally {
                    DisposeHelper.dispose(inputStream);
                }
            } finally {
                DisposeHelper.dispose(response);
            }
        } catch (UncheckedIOException ex) {
            throw new DataUnavailableException(Localization.getPsfDataDownloadFailed(), ex);
        }
    }

    /**
     * Gets the file ID for the PSF file.
     *
     * @return The file ID for the PSF file.
     */
    public final String getFileId() {
        return m_fileID;
    }

    /**
     * Sets the file ID for the PSF file.
     *
     * @param value The file ID for the PSF file.
     */
    public final void setFileId(final String value) {
        m_fileID = value;
    }

    private String m_fileID;

    /**
     * Gets the system ID for the PSF file.
     *
     * @return The system ID for the PSF file.
     */
    public final String getSystemId() {
        return m_systemID;
    }

    /**
     * Sets the system ID for the PSF file.
     *
     * @param value The system ID for the PSF file.
     */
    public final void setSystemId(final String value) {
        m_systemID = value;
    }

    private String m_systemID;

    /**
     * Gets the source for the PSF file.
     *
     * @return The source for the PSF file.
     */
    public final String getSource() {
        return m_source;
    }

    /**
     * Sets the source for the PSF file.
     *
     * @param value The source for the PSF file.
     */
    public final void setSource(final String value) {
        m_source = value;
    }

    private String m_source;

    /**
     * Gets the reference date for the PSF file.
     *
     * @return The reference date for the PSF file.
     */
    @Nonnull
    public final ZonedDateTime getReferenceDate() {
        return m_reference;
    }

    /**
     * Sets the reference date for the PSF file.
     *
     * @param value The reference date for the PSF file.
     */
    public final void setReferenceDate(@Nonnull final ZonedDateTime value) {
        m_reference = value;
    }

    /**
     * Until a value is set, the reference date defaults to the time the instance was created,
     * expressed in GPS time.
     */
    @Nonnull
    private ZonedDateTime m_reference = getNowInGpsTime();

    /**
     * Gets the reference date for the PSF file, in GPS time.
     *
     * @return The reference date for the PSF file, in GPS time.
     */
    @Nonnull
    public final JulianDate getReferenceJulianDate() {
        // A new JulianDate is built on every call from the stored value, using GPS time as the
        // standard. Changing the reference date therefore takes effect immediately.
        return new JulianDate(m_reference, TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Gets the date when the PSF file was generated.
     *
     * @return The date when the PSF file was generated.
     */
    @Nonnull
    public final ZonedDateTime getCreationDate() {
        return m_creation;
    }

    /**
     * Sets the date when the PSF file was generated.
     *
     * @param value The date when the PSF file was generated.
     */
    public final void setCreationDate(@Nonnull final ZonedDateTime value) {
        m_creation = value;
    }

    /**
     * Until a value is set, the creation date defaults to the time the instance was created,
     * expressed in GPS time.
     */
    @Nonnull
    private ZonedDateTime m_creation = getNowInGpsTime();

    /**
     * Gets the date when the PSF file was generated, in GPS time.
     *
     * @return The date when the PSF file was generated, in GPS time.
     */
    @Nonnull
    public final JulianDate getCreationJulianDate() {
        // A new JulianDate is built on every call from the stored creation date, using GPS time as
        // the standard.
        return new JulianDate(m_creation, TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Finds the PredictionSupportRecord that matches the specified pseudo-random number.
     * 
     * @param prn The pseudo-random number of the satellite to find.
     * @return The PredictionSupportRecord that matches the specified pseudo-random number, or null if no record is found.
     */
    public final PredictionSupportRecord findRecordByPrn(final int prn) {
        // This returns the first record in collection order whose PRN matches, and null if none
        // does. Any later records with the same PRN are never returned.
        return IterableHelper.firstOrDefault(this, new Func2<PredictionSupportRecord, Boolean>() {
            @Override
            public Boolean invoke(PredictionSupportRecord item) {
                return item.getPseudoRandomNumber() == prn;
            }

        });
    }

    /**
     * Writes the contents of the current instance to a PSF in version 1 format.
     * 
     * @param writer The text writer into which data should be written.
     */
    public final void writeToPsfVersion1(@Nonnull final Writer writer) {
        // The null check comes before anything is written, so a null writer produces no partial
        // output.
        if (writer == null) {
            throw new ArgumentNullException("writer");
        }

        TextWriterHelper.writeLine(writer, "<?xml version=\"1.0\" standalone=\"yes\"?>");
        TextWriterHelper.writeLine(writer, StringHelper.format(
            CultureInfoHelper.getInvariantCulture(),
            "<GPSISFILE FILEID=\"{0}\" SYSID=\"{1}\" SOURCE=\"{2}\">", getFileId(), getSystemId(), getSource()));
        // Only whole seconds are written, so any fraction of a second in the stored date is lost.
        // The date fields are written as stored, with no time-standard conversion.
        TextWriterHelper.writeLine(writer, StringHelper.format(
            CultureInfoHelper.getInvariantCulture(),
            "\t<CREATION YEAR=\"{0}\" DOY=\"{1}\" HR=\"{2}\" MIN=\"{3}\" SEC=\"{4}\" />",
            getCreationDate().getYear(), getCreationDate().getDayOfYear(), getCreationDate().getHour(),
            getCreationDate().getMinute(), getCreationDate().getSecond()));
        TextWriterHelper.writeLine(writer,
            StringHelper.format(CultureInfoHelper.getInvariantCulture(),
                "\t<REFERENCE YEAR=\"{0}\" DOY=\"{1}\" HR=\"{2}\" MIN=\"{3}\" SEC=\"{4}\" />", getReferenceDate()
                    .getYear(), getReferenceDate().getDayOfYear(), getReferenceDate().getHour(), getReferenceDate()
                    .getMinute(), getReferenceDate().getSecond()));

        for (PredictionSupportRecord record : this) {
            // Each record is assembled from four writes. Only the last one ends the line, so every
            // PSF_RECORD element occupies a single line.
            TextWriterHelper.write(
                writer,
                StringHelper.format(
                    CultureInfoHelper.getInvariantCulture(),
                    "\t<PSF_RECORD SVID=\"{0}\" RADIAL=\"{1}\" ALONGTRACK=\"{2}\" CROSSTRACK=\"{3}\" CLOCK=\"{4}\" URE=\"{5}\" ",
                    record.getPseudoRandomNumber(), record.getRmsRadialError(), record.getRmsAlongTrackError(),
                    record.getRmsCrossTrackError(), record.getRmsClockError(), record.getRmsUserRangeError()));
            TextWriterHelper.write(writer,
                StringHelper.format(CultureInfoHelper.getInvariantCulture(),
                    "A_RADIAL=\"{0}\" A_ALONGTRACK=\"{1}\" A_CROSSTRACK=\"{2}\" A_CLOCK=\"{3}\" ",
                    record.getRadialErrorA(), record.getAlongTrackErrorA(), record.getCrossTrackErrorA(),
                    record.getClockErrorA()));
            TextWriterHelper.write(
                writer,
                StringHelper.format(
                    CultureInfoHelper.getInvariantCulture(),
                    "B_RADIAL=\"{0}\" B_ALONGTRACK=\"{1}\" B_CROSSTRACK=\"{2}\" B_CLOCK=\"{3}\" ",
                    record.getRadialErrorB(), record.getAlongTrackErrorB(), record.getCrossTrackErrorB(),
                    record.getClockErrorB()));
            TextWriterHelper.writeLine(
                writer,
                StringHelper.format(CultureInfoHelper.getInvariantCulture(),
                    "C_RADIAL=\"{0}\" C_ALONGTRACK=\"{1}\" C_CROSSTRACK=\"{2}\" C_CLOCK=\"{3}\" AGE_OF_DATA=\"{4}\" />",
                    record.getRadialErrorC(), record.getAlongTrackErrorC(), record.getCrossTrackErrorC(),
                    record.getClockErrorC(), record.getAgeOfData()));
        }

        // The closing root tag is written even when the collection is empty, so the output is
        // still a complete document.
        TextWriterHelper.writeLine(writer, "</GPSISFILE>");
    }

    @Nonnull
    private static ZonedDateTime getNowInGpsTime() {
        return JulianDate.getNow().toDateTime(TimeStandard.getGlobalPositioningSystemTime());
    }
}
