package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DataUnavailableException;
import agi.foundation.Localization;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DateTimeHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.EnumHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringReaderHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.WebRequest;
import agi.foundation.compatibility.WebResponse;
import agi.foundation.compatibility.XmlDocument;
import agi.foundation.compatibility.XmlHelper;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection1;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.time.ZonedDateTime;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.w3c.dom.Element;

/** 
 The SatelliteOutageFile class provides high-level access to Space Operations Feedback(SOF) or Status of GPS (SOG) Messages data files. 
*/
public class SatelliteOutageFile extends BaseCollection<SatelliteOutage>
{
    /** 
     Creates a new instance.
    */
    public SatelliteOutageFile()
    {
        ComponentLibrary.getNavigation().validateLicense();
    }
    private SatelliteOutageFile(@Nonnull XmlDocument document)
    {
        // Chaining to the public constructor validates the navigation license before any parsing
        // work is done.
        this();
        
        Element rootElement = NavigationXmlHelper.getRequiredElement(document, "GPSISFILE");
        setFileId(NavigationXmlHelper.getAttributeValue(rootElement, "FILEID"));
        setSystemId(NavigationXmlHelper.getAttributeValue(rootElement, "SYSID"));
        setCreationDate(NavigationXmlHelper.getDateTimeElement(rootElement, "CREATION"));
        setReferenceDate(NavigationXmlHelper.getDateTimeElement(rootElement, "REFERENCE"));

        // Outages are grouped by type in this order: historical, then predicted, then current.
        // This is not the order they appear in the document.
        for (Element outage : XmlHelper.getElementsByTagName( rootElement, "HISTORICAL"))
        {
            this.add(getSatelliteOutage(outage, OutageType.HISTORICAL));
        }
        for (Element outage : XmlHelper.getElementsByTagName( rootElement, "PREDICTED"))
        {
            this.add(getSatelliteOutage(outage, OutageType.PREDICTED));
        }
        for (Element outage : XmlHelper.getElementsByTagName( rootElement, "CURRENT"))
        {
            this.add(getSatelliteOutage(outage, OutageType.CURRENT));
        }
    }
    
    @Nonnull
    private static SatelliteOutage getSatelliteOutage(@Nonnull Element satelliteOutageElement, @Nonnull OutageType outageType)
    {
        // SVID is stored as the pseudo-random number and SVN as the vehicle number.
        int pseudoRandomNumber = NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "SVID");
        int vehicleNumber = NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "SVN");
        // The TYPE attribute text must parse as a NanuType name.
        NanuType nanuType = EnumHelper.parse(NanuType.class, NavigationXmlHelper.getAttributeValue(satelliteOutageElement, "TYPE"));
        String nanuNumber = NavigationXmlHelper.getAttributeValue(satelliteOutageElement, "NAME");
        String reference = NavigationXmlHelper.getAttributeValue(satelliteOutageElement, "REFERENCE");

        // get interval data
        JulianDate start = new GregorianDate(
            NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "START_YEAR"),
            NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "START_DOY"),
            NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "START_HR"),
            NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "START_MIN"),
            NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "START_SEC")).toJulianDate();
        // This is the open-ended default, kept only for the two types excluded below.
        JulianDate stop = JulianDate.getMaxValue();
        // For these two NANU types, no END_* attributes are read and the outage stays open-ended
        // at JulianDate.getMaxValue(). Every other type must supply all five END_* values.
        if (nanuType != NanuType.FCSTUUFN && nanuType != NanuType.UNUSUFN)
        {
            stop = new GregorianDate(
                NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "END_YEAR"),
                NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "END_DOY"),
                NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "END_HR"),
                NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "END_MIN"),
                NavigationXmlHelper.getIntegerAttribute(satelliteOutageElement, "END_SEC")).toJulianDate();
        }

        // The interval is closed at both ends, so the start and stop instants both count as outage
        // time. The constructor takes the vehicle number (SVN) before the pseudo-random number
        // (SVID), the reverse of the order they are read in.
        return new SatelliteOutage(vehicleNumber, pseudoRandomNumber, outageType, nanuType, nanuNumber, reference, new TimeInterval(start, stop, true, true));
    }
    
    /** 
     Parses the SOF XML data file specified by <code>fileName</code>.
     @param fileName The file name to read the SOF data from.
     @return An instance of the SatelliteOutageFile class.
     @throws ArgumentNullException Thrown when fileName is null.
     @throws NavigationFileInvalidFormatException Thrown when the schema of the XML file is incorrect.
    */
    @Nonnull
    public static SatelliteOutageFile readFrom(@Nonnull String fileName)
    {
        if (fileName == null)
        {
            throw new ArgumentNullException("fileName");
        }
        // This overload opens the file itself and so disposes the reader. The stream and reader
        // overloads leave closing to the caller.
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            return readFrom(reader);
        } finally {
            DisposeHelper.dispose(reader);
        }
    }

    /** 
     Parses the SOF XML data file specified by <code>stream</code>.
     @param stream The stream from which the data is read. 
     The caller is responsible for closing the stream.
     @return An instance of the SatelliteOutageFile class.
     @throws ArgumentNullException Thrown when stream is null.
     @throws NavigationFileInvalidFormatException Thrown when the schema of the XML file is incorrect.
    */
    @Nonnull
    public static SatelliteOutageFile readFrom(@Nonnull InputStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        XmlDocument document = new XmlDocument();
        // With no resolver set, references to external resources inside the document are not
        // fetched during load.
        document.setXmlResolver(null);
        document.load(stream);
        return new SatelliteOutageFile(document);
    }

    /** 
     Parses the SOF XML data read from <code>reader</code>.
     @param reader The reader from which the data is read. 
     The caller is responsible for closing the stream.
     @return An instance of the SatelliteOutageFile class.
     @throws ArgumentNullException Thrown when reader is null.
     @throws NavigationFileInvalidFormatException Thrown when the schema of the XML file is incorrect.
    */
    @Nonnull
    public static SatelliteOutageFile readFrom(@Nonnull BufferedReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }

        XmlDocument document = new XmlDocument();
        document.setXmlResolver(null);
        document.load(reader);
        return new SatelliteOutageFile(document);
    }

    /**
     * Downloads the latest version of the Satellite Outage File from the SOF FTP server.
     * @return returns an instance of the SatelliteOutageFile class
     * @throws DataUnavailableException Thrown when data download fails
     */
    public static SatelliteOutageFile downloadLatestSatelliteOutageFile()
    {
        // Passing null means no proxy is set on either request.
        return downloadLatestSatelliteOutageFile(null);
    }

    /**
     Downloads the latest version of the Satellite Outage File from the SOF FTP server.
     @param proxy if not null specifies the proxy to use for the request.
     @return returns an instance of the SatelliteOutageFile class
     @throws DataUnavailableException Thrown when data download fails
     */
    public static SatelliteOutageFile downloadLatestSatelliteOutageFile(@Nullable Proxy proxy)
    {
        return downloadLatest(proxy, new Func2<BufferedReader, SatelliteOutageFile>()
        {
            @Override
            public SatelliteOutageFile invoke(BufferedReader textReader)
            {
                // The whole download is read into memory first, so parsing runs on a string
                // instead of the open network stream. The download reader itself is disposed by
                // downloadLatest, not here.
                BufferedReader reader = StringReaderHelper.create(TextReaderHelper.readToEnd(textReader));
                try {
                    return SatelliteOutageFile.readFrom(reader);
                } finally {
                    DisposeHelper.dispose(reader);
                }
            }
        });
    }
    
    /**
     * Downloads the latest version of the Satellite Outage File from the SOF FTP server.
     * @return returns a string (in XML format)
     * @throws DataUnavailableException Thrown when data download fails
     */
    @Nonnull
    public static String downloadLatestRawSatelliteOutageFile()
    {
        // Passing null means no proxy is set on either request.
        return downloadLatestRawSatelliteOutageFile(null);
    }

    /**
     Downloads the latest version of the Satellite Outage File from the SOF FTP server.
     @param proxy if not null specifies the proxy to use for the request.
     @return returns a string (in XML format)
     @throws DataUnavailableException Thrown when data download fails
     */
    @Nonnull
    public static String downloadLatestRawSatelliteOutageFile(@Nullable Proxy proxy)
    {
        return downloadLatest(proxy, new Func2<BufferedReader, String>()
        {
            @Override
            public String invoke(BufferedReader reader)
            {
                return TextReaderHelper.readToEnd(reader);
            }
        });
    }
    
    private static <T> T downloadLatest(@Nullable Proxy proxy, @Nonnull Func2<BufferedReader, T> processStream)
    {
        // get the latest file name
        String latestSofFileName;
        
        // The first request fetches a small catalog file. Only its first line is used, as the file
        // name of the current SOF on the same server.
        WebRequest request = WebRequest.create("ftp://sof-data.example/pub/Catalog/SOF/Current_SOF.txt");
        if (proxy != null)
        {
            request.setProxy(proxy);
        }

        try
        {
            WebResponse response = request.getResponse();
            // The reader, stream and response are disposed in reverse order of creation, each in
            // its own finally block, so one failure does not skip the remaining disposals.
            try
            {
                InputStream stream = response.getResponseStream();
                try
                {
                    // A response with no stream is reported as a failed download instead of
                    // failing later on a null reader.
                    if (stream == null)
                    {
                        throw new DataUnavailableException(Localization.getSofDataDownloadFailed());
                    }
                    BufferedReader textReader = StreamReaderHelper.create(stream);
                    try
                    {
                        latestSofFileName = TextReaderHelper.readLine(textReader);
                    }
                    finally
                    {
                        DisposeHelper.dispose(textReader);
                    }
                } finally {
                    DisposeHelper.dispose(stream);
                }
            } finally {
                DisposeHelper.dispose(response);
            }
        }
        catch (UncheckedIOException ex)
        {
            // Only UncheckedIOException is converted to DataUnavailableException, with the cause
            // attached. Any other exception raised during the request passes through unchanged.
            throw new DataUnavailableException(Localization.getSofDataDownloadFailed(), ex);
        }

        // Get the SOF
        WebRequest sofRequest = WebRequest.create(StringHelper.format(CultureInfoHelper.getInvariantCulture(), "ftp://sof-data.example/pub/Catalog/SOF/{0}", latestSofFileName));
        // The same proxy, if any, applies to both the catalog request and the SOF request.
        if (proxy != null)
        {
            sofRequest.setProxy(proxy);
        }

        try
        {
            WebResponse response = sofRequest.getResponse();
            try
            {
                InputStream stream = response.getResponseStream();
                try
                {
                    if (stream == null)
                    {
                        throw new DataUnavailableException(Localization.getSofDataDownloadFailed());
                    }
                    BufferedReader reader = StreamReaderHelper.create(stream);
                    try
                    {
                        // processStream runs while the response, stream and reader are still open,
                        // and all three are disposed as soon as it returns. Its result must not
                        // keep or depend on the reader.
                        return processStream.invoke(reader);
                    }
                    finally
                    {
                        DisposeHelper.dispose(reader);
                    }
                }
                finally
                {
                    DisposeHelper.dispose(stream);
                }
            }
            finally
            {
                DisposeHelper.dispose(response);
            }
        }
        catch (UncheckedIOException ex)
        {
            throw new DataUnavailableException(Localization.getSofDataDownloadFailed(), ex);
        }
    }
    

    /** 
     Gets the File ID of the GPS ISM XML file header.
    */
    public final String getFileId()
    {
        return m_fileID;
    }
    public final void setFileId(String value)
    {
        m_fileID = value;
    }
    private String m_fileID;

    /** 
     Gets the System ID of the GPS ISM XML file header.
    */
    public final String getSystemId()
    {
        return m_systemID;
    }
    public final void setSystemId(String value)
    {
        m_systemID = value;
    }
    private String m_systemID;

    /** 
     Gets the effective date of the GPS ISM XML file header.
     returns effective date of the GPS ISM XML file header.
    */
    @Nonnull
    public final ZonedDateTime getReferenceDate()
    {
        return m_reference;
    }
    public final void setReferenceDate(@Nonnull ZonedDateTime value)
    {
        m_reference = value;
    }
    /**
     * This holds the DateTimeHelper.create() value until the parsing constructor or a caller sets
     * the date.
     */
    @Nonnull
    private ZonedDateTime m_reference =  DateTimeHelper.create();

    /** 
    Gets the reference date as a JulianDate in UTC.
    returns The reference date of the file as a JulianDate object.
    */
    @Nonnull
    public final JulianDate getReferenceJulianDate()
    {
        // The stored date-time is interpreted on the UTC time standard, and a new JulianDate is
        // built on each call.
        return new JulianDate(m_reference, TimeStandard.getCoordinatedUniversalTime());
    }

    /** 
    Gets the creation date of the GPS ISM XML file header.
    returns The creation date of the file as a ZonedDateTime object.
    */
    @Nonnull
    public final ZonedDateTime getCreationDate()
    {
        return m_creation;
    }
    public final void setCreationDate(@Nonnull ZonedDateTime value)
    {
        m_creation = value;
    }
    @Nonnull
    private ZonedDateTime m_creation = DateTimeHelper.create();

    /** 
    Gets the creation date as a JulianDate in UTC.
    returns The creation date of the file as a JulianDate object.
    */
    @Nonnull
    public final JulianDate getCreationJulianDate()
    {
        // The stored date-time is interpreted on the UTC time standard, and a new JulianDate is
        // built on each call.
        return new JulianDate(m_creation, TimeStandard.getCoordinatedUniversalTime());
    }

    /** 
    Populates the outages in each GpsSatelliteExtension extension found on the platforms in the <code>gpsConstellation</code> collection.
    @param gpsConstellation The platform collection to populate.
     @throws ArgumentNullException Thrown when gpsConstellation is null.
     @throws ArgumentException Thrown when gpsConstellation contains a platform without a GpsSatelliteExtension.
    */
    public final void populateConstellationOutageData(@Nonnull PlatformCollection gpsConstellation)
    {
        if (gpsConstellation == null)
        {
            throw new ArgumentNullException("gpsConstellation");
        }

        // Outage collections are keyed by pseudo-random number. Platforms that share a PRN share
        // the same collection instance, so outages added for that PRN show up on all of them.
        Map<Integer, TimeIntervalCollection1> outageIntervals = new LinkedHashMap<Integer, TimeIntervalCollection1>();

        for (Platform platform : gpsConstellation)
        {
            GpsSatelliteExtension gpsSatellite =  platform.getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>()
                    {});
            if (gpsSatellite == null)
            {
                throw new ArgumentException(Localization.getOutagePlatformDoesNotHaveGpsSatelliteExtension(), "gpsConstellation");
            }

            // A single-element array serves as the out parameter for tryGetValue. It stays null
            // when the key is absent.
            TimeIntervalCollection1 intervals[] = new TimeIntervalCollection1[]{null};
            boolean found = MapHelper.tryGetValue(outageIntervals, gpsSatellite.getPseudoRandomNumber(), intervals);
            TimeIntervalCollection1 satelliteIntervals = intervals[0];
            if (!found)
            {
                satelliteIntervals = new TimeIntervalCollection1();
                outageIntervals.put(gpsSatellite.getPseudoRandomNumber(), satelliteIntervals);
            }
            // Every platform gets a fresh collection, even when no outage matches its PRN. Any
            // outage intervals it already had are replaced, not merged.
            gpsSatellite.setOutageIntervals(satelliteIntervals);
        }

        // Outages whose PRN matches no platform in the constellation are skipped without error.
        for (SatelliteOutage satelliteOutage : this)
        {
            TimeIntervalCollection1 intervals[] = new TimeIntervalCollection1[]{null};
            boolean found = MapHelper.tryGetValue(outageIntervals, satelliteOutage.getPseudoRandomNumber(), intervals);
            TimeIntervalCollection1 satelliteIntervals = intervals[0];
            if (found)
            {
                // Each interval carries the outage details as its data, so callers can tell which
                // NANU produced it.
                satelliteIntervals.add(satelliteOutage.getOutageTimeInterval().addData(satelliteOutage.getDetails()));
            }
        }
    }

    /** 
     Returns the collection of SatelliteOutage objects for a specified satellite pseudo random number.
     @param pseudoRandomNumber The pseudo random number for which to return SatelliteOutage objects.
     @return The collection of SatelliteOutage objects for the specified pseudo random number.
    */
    @Nonnull
    public final SatelliteOutageCollection findOutages(int pseudoRandomNumber)
    {
        // A new collection is returned on each call. It is empty when no outage has that PRN.
        SatelliteOutageCollection output = new SatelliteOutageCollection();
        for (SatelliteOutage outage : this)
        {
            if (outage.getPseudoRandomNumber() == pseudoRandomNumber)
            {
                output.add(outage);
            }
        }
        return output;
    }

    /** 
     Finds the collection of SatelliteOutage objects occurring during the specified time interval for all satellites.
     @param interval The TimeInterval during which to look for outages.
     @return The collection of SatelliteOutage objects occurring during the specified time interval.
    */
    @Nonnull
    public final SatelliteOutageCollection findOutages(TimeInterval interval)
    {
        SatelliteOutageCollection output = new SatelliteOutageCollection();
        for (SatelliteOutage outage : this)
        {
            // Any non-empty overlap with the interval qualifies. The outage does not have to lie
            // fully inside it.
            if (!outage.getOutageTimeInterval().intersect(interval).getIsEmpty())
            {
                output.add(outage);
            }
        }
        return output;
    }

    /** 
     Finds the collection of SatelliteOutage objects for a satellite occurring during the specified time interval.
     @param pseudoRandomNumber The pseudo random number for which to return SatelliteOutage objects.
     @param interval The TimeInterval during which to look for outages.
     @return The collection of SatelliteOutage objects occurring during the specified time interval for a satellite.
    */
    @Nonnull
    public final SatelliteOutageCollection findOutages(int pseudoRandomNumber, TimeInterval interval)
    {
        SatelliteOutageCollection output = new SatelliteOutageCollection();
        for (SatelliteOutage outage : this)
        {
            // The PRN check comes first, so the interval intersection is computed only for the
            // requested satellite.
            if (outage.getPseudoRandomNumber() == pseudoRandomNumber)
            {
                if (!outage.getOutageTimeInterval().intersect(interval).getIsEmpty())
                {
                    output.add(outage);
                }
            }
        }
        return output;
    }
}
