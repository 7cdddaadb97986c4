/*
 * Parses SEM-format GPS almanac text into a collection of SemAlmanacRecord objects. The text can
 * come from a local file, from a reader the caller supplies, or from an FTP download. The private
 * constructor reads a two-line header: the record count and name, then the week and time of
 * applicability. From these it builds one GlobalPositioningSystemDate epoch, then hands the same
 * reader to SemAlmanacRecord.readFrom once per record, so the reader's position carries on from
 * the header into the records. The public download methods share two generic helpers that open the
 * network stream and pass a reader and a rollover count to a callback, which either parses the
 * almanac or returns the raw text. Malformed text raises InvalidDataException, and download
 * failures raise DataUnavailableException.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.DataUnavailableException;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.Func3;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringSplitOptions;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.WebRequest;
import agi.foundation.compatibility.WebResponse;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.JulianDate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the records in the order the source lists them, together with the almanac name and epoch
 * taken from the header.
 */
public final class SemAlmanac extends BaseCollection<SemAlmanacRecord> 
{
    /**
     * Runs the navigation license check; an instance made this way has no records, a default epoch
     * and a null name.
     */
    public SemAlmanac()
    {
        ComponentLibrary.getNavigation().validateLicense();
    }
    
    /**
     * Reads from the reader's current position: the two header lines, then numberOfRecords
     * records, leaving any later lines unread. rolloverCount is the number of whole 1024-week
     * cycles added to the header's week.
     */
    private SemAlmanac(@Nonnull final BufferedReader reader, final int rolloverCount)
    {
        // Delegating first means the license check runs before the null check and before any
        // reading.
        this();
        
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }
        
        // The first header line needs at least two tokens, the count and the name; only the second
        // token is kept as the name, so further words on that line are dropped.
        final String[] nameLine = readAndSplitLine(reader, 2);
        final int numberOfRecords = parseInt(nameLine[0]);
        this.m_almanacName = nameLine[1];
        
        final String[] epochLine = readAndSplitLine(reader, 2);
        // The header week is widened by whole cycles: rolloverCount 2 and a header week of 100
        // give week 2 * 1024 + 100 = 2148.
        final int weekNumber = rolloverCount * 1024 + parseInt(epochLine[0]);
        final int time = parseInt(epochLine[1]);
        this.m_epoch = new GlobalPositioningSystemDate(weekNumber, time);
        
        // A count of zero or below yields an empty almanac; a count larger than the records
        // present fails inside SemAlmanacRecord.readFrom once the stream runs out.
        for (int i = 0; i < numberOfRecords; ++i)
        {
            // Every record is handed the same epoch object from the header.
            this.add(SemAlmanacRecord.readFrom(this.m_epoch, reader));
        }
    }
    
    /**
     * Reads one line and splits it on spaces with empty tokens dropped, so runs of spaces act as
     * one separator: "  12   ALM  " gives two tokens. End of stream, or fewer than minimumElements
     * tokens, throws InvalidDataException; extra tokens are allowed.
     */
    @Nonnull
    private static String[] readAndSplitLine(@Nonnull final BufferedReader reader, final int minimumElements)
    {
        final String line = TextReaderHelper.readLine(reader);
        
        if (line == null)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData());
        }
        
        final String[] elements = StringHelper.split(line, new char[] { ' ' }, StringSplitOptions.REMOVE_EMPTY_ENTRIES );
        
        if (elements.length < minimumElements)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData());
        }
        
        return elements;
    }
    
    /**
     * Parses with the invariant culture and turns NumberFormatException into InvalidDataException,
     * so a malformed header surfaces as the same exception type as other format errors.
     */
    private static int parseInt(final String value)
    {
        try 
        {
            return IntHelper.parse(value, CultureInfoHelper.getInvariantCulture());
        }
        catch (final NumberFormatException ex)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData(), ex);
        }
    
    }
    
    /**
     * Opens the named file, parses it, and disposes the reader in the finally block whether
     * parsing succeeds or throws.
     */
    @Nonnull
    public static SemAlmanac readFrom(@Nonnull final String fileName, final int rolloverCount)
    {
        if (fileName == null)
        {
            throw new ArgumentNullException("fileName");
        }
        
        final BufferedReader reader = StreamReaderHelper.create(fileName);
        
        try
        {
            return new SemAlmanac(reader, rolloverCount);
        }
        finally
        {
            DisposeHelper.dispose(reader);
        }
    }
    
    /**
     * Parses from the reader's current position and does not dispose it; closing the reader stays
     * with the caller.
     */
    @Nonnull
    public static SemAlmanac readFrom(@Nonnull final BufferedReader reader, final int rolloverCount)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }
        
        return new SemAlmanac(reader, rolloverCount);
    }
    
    /**
     * Uses the request's default proxy setting.
     */
    @Nonnull
    public static SemAlmanac downloadLatestAlmanac()
    {
        return downloadLatestAlmanac(null);
    }
    
    /**
     * The parsing callback receives the rollover count that the private helper computes from the
     * current time.
     */
    @Nonnull
    public static SemAlmanac downloadLatestAlmanac(@Nullable final Proxy proxy)
    {
        return downloadLatestAlmanac(proxy,
            new Func3<BufferedReader, Integer, SemAlmanac>()
            {
                public SemAlmanac invoke(BufferedReader reader, Integer rolloverCount)
                {
                    return SemAlmanac.readFrom(reader, rolloverCount);
                }
            });
    }
              
    /**
     * Uses the request's default proxy setting.
     */
    @Nonnull
    public static String downloadLatestRawAlmanac() 
    {
        return downloadLatestRawAlmanac(null);
    }
    
    /**
     * Same download as downloadLatestAlmanac, but the callback ignores the rollover count and
     * returns the whole stream as unparsed text.
     */
    @Nonnull
    public static String downloadLatestRawAlmanac(@Nullable final Proxy proxy)
    {
        return downloadLatestAlmanac(proxy,
            new Func3<BufferedReader, Integer, String>()
            {
                public String invoke(BufferedReader reader, Integer rolloverCount)
                {
                    return TextReaderHelper.readToEnd(reader);
                }
            });
    }
              
    /**
     * Uses the request's default proxy setting.
     */
    @Nonnull
    public static SemAlmanac downloadAlmanac(@Nonnull final JulianDate date)
    {
        return downloadAlmanac(date, null);
    }
    
    /**
     * Picks the almanac in force at date; the private downloadAlmanac below describes how the
     * listing is searched.
     */
    @Nonnull
    public static SemAlmanac downloadAlmanac(@Nonnull final JulianDate date, @Nullable final Proxy proxy)
    {
        return downloadAlmanac(date, proxy,
            new Func3<BufferedReader, Integer, SemAlmanac>()
            {
                public SemAlmanac invoke(BufferedReader reader, Integer rolloverCount)
                {
                    return SemAlmanac.readFrom(reader, rolloverCount);
                }
            });
    }
              
    /**
     * Uses the request's default proxy setting.
     */
    @Nonnull
    public static String downloadRawAlmanac(@Nonnull final JulianDate date)
    {
        return downloadRawAlmanac(date, null);
    }
    
    /**
     * Same selection as downloadAlmanac, but returns the chosen file's text without parsing it.
     */
    @Nonnull
    public static String downloadRawAlmanac(@Nonnull final JulianDate date, @Nullable final Proxy proxy) 
    {
        return downloadAlmanac(date, proxy, new Func3<BufferedReader, Integer, String>()
        {
            public String invoke(BufferedReader reader, Integer rolloverCount)
            {
                return TextReaderHelper.readToEnd(reader);
            }
        });
    }
    
    /**
     * Shared by the parsed and raw variants: fetches one fixed remote file, wraps its stream in a
     * reader, and returns whatever readAlmanac produces. Reader, stream and response are disposed
     * innermost first, each in its own finally, so a failure at any level still releases the outer
     * ones.
     */
    @Nonnull
    private static <T> T downloadLatestAlmanac(@Nullable final Proxy proxy, @Nonnull final Func3<BufferedReader, Integer, T> readAlmanac) 
    {
        final WebRequest request = WebRequest.create("ftp://almanac-data.example/pub/Catalog/Almanacs/SEM/GPSAlmanac.al3");
        // A null proxy leaves the request unchanged.
        if (proxy != null)
        {
            request.setProxy(proxy);
        }
        
        try
        {
            final WebResponse response = request.getResponse();
            try
            {
                final InputStream responseStream = response.getResponseStream();
                try
                {
                    // A null stream counts as a failed download, not as an empty almanac.
                    if (responseStream == null)
                    {
                        throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed());
                    }
                    
                    final BufferedReader reader = StreamReaderHelper.create(responseStream);
                    try
                    {
                        // The rollover count comes from the current GPS date, so the downloaded
                        // file's week is read as falling within the present 1024-week cycle.
                        final GlobalPositioningSystemDate now = new GlobalPositioningSystemDate(JulianDate.getNow());
                        return readAlmanac.invoke(reader, now.getRolloverCount());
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
        catch (final UncheckedIOException ex)
        {
            // Only UncheckedIOException is wrapped here; InvalidDataException from parsing and the
            // DataUnavailableException above pass through as thrown.
            throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed(), ex);
        }
    }
    
    /**
     * Downloads a listing of almanac files, reads all of its lines into memory, picks the entry in
     * force at date, and then downloads that file. The listing's connection is fully disposed
     * before the second request is made.
     */
    @Nonnull
    private static <T> T downloadAlmanac(@Nonnull final JulianDate date, @Nullable final Proxy proxy, 
        @Nonnull final Func3<BufferedReader, Integer, T> readAlmanac)
    {
        final WebRequest request = WebRequest.create("ftp://almanac-data.example/pub/Catalog/Almanacs/SEM/SEMFileListing.txt");
        if (proxy != null)
        {
            request.setProxy(proxy);
        }
        
        // Collecting the lines first lets the listing's streams be released before any line is
        // examined.
        final ArrayList<String> lines = new ArrayList<String>();
        
        try
        {
            final WebResponse response = request.getResponse();
            try
            {
                final InputStream responseStream = response.getResponseStream();
                try
                {
                    if (responseStream == null)
                    {
                        throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed());
                    }
                    
                    final BufferedReader reader = StreamReaderHelper.create(responseStream);
                    try
                    {
                        String line;
                        while ((line = TextReaderHelper.readLine(reader)) != null)
                        {
                            lines.add(line);
                        }
                        // Reversing starts the scan at the listing's last line; because the first
                        // qualifying line wins, the chosen entry is the last-listed one whose
                        // epoch is not after date.
                        Collections.reverse(lines);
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
        catch (final UncheckedIOException ex)
        {
            throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed(), ex);
        }
        
        for (final String line : lines)
        {
            final String[] items = StringHelper.split(line, new char[] { ' ' }, StringSplitOptions.REMOVE_EMPTY_ENTRIES);
            // Lines with fewer than five tokens, and lines below whose first four tokens are not
            // all integers, are skipped rather than treated as errors.
            if (items.length < 5)
            {
                continue;
            }
            int dirNumber = 0;
            // Single-element arrays act as out parameters for tryParse; on success the parsed
            // value is copied into the local.
            final int[] dirNumberRef = { 0 };
            if (!IntHelper.tryParse(items[0], dirNumberRef))
            {
                continue;
            }
            dirNumber = dirNumberRef[0];
            int rolloverCount = 0;
            final int[] rolloverCountRef = { 0 };
            if (!IntHelper.tryParse(items[1], rolloverCountRef))
            {
                continue;
            }
            rolloverCount = rolloverCountRef[0];
            
            int weekNumber = 0;
            final int[] weekNumberRef = { 0 };
            if (!IntHelper.tryParse(items[2], weekNumberRef))
            {
                continue;
            }
            weekNumber = weekNumberRef[0];
            
            int toa = 0;
            final int[] toaRef = { 0 };
            if (!IntHelper.tryParse(items[3], toaRef))
            {
                continue;
            }
            toa = toaRef[0];
            // The rollover field from the listing line is used, not the current one: fields 7, 2,
            // 100 and 61440 give week 2 * 1024 + 100 = 2148 at 61440 seconds, in directory 7.
            final GlobalPositioningSystemDate semAlmanacEpoch = new GlobalPositioningSystemDate(rolloverCount * 1024 + weekNumber, toa);
            final JulianDate startJD = semAlmanacEpoch.toJulianDate();
            
            // An epoch equal to date qualifies. Once an entry qualifies, the method either returns
            // its file or throws; earlier entries are never tried in its place.
            if (JulianDate.greaterThanOrEqual(date, startJD)) 
            {
                String filename = items[4];
                // The remote path is built from the directory number and the fifth token, the file
                // name, and the same proxy is applied to this request.
                final WebRequest dirRequest = WebRequest.create(StringHelper.format("ftp://almanac-data.example/pub/Catalog/Almanacs/SEM/{0}/{1}", new Object[] { dirNumber, filename }));
                if (proxy != null)
                {
                    dirRequest.setProxy(proxy);
                }
                
                try
                {
                    final WebResponse dirResponse = dirRequest.getResponse();
                    try
                    {
                        final InputStream responseStream = dirResponse.getResponseStream();
                        try
                        {
                            if (responseStream == null)
                            {
                                throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed());
                            }
                            
                            final BufferedReader dirReader = StreamReaderHelper.create(responseStream);
                            try
                            {
                                // The callback gets the listing line's rollover count, which
                                // matches the epoch selected above.
                                return readAlmanac.invoke(dirReader, rolloverCount);
                            }
                            finally
                            {
                                DisposeHelper.dispose(dirReader);
                            }
                        }
                        finally
                        {
                            DisposeHelper.dispose(responseStream);
                        }
                    }
                    finally
                    {
                        DisposeHelper.dispose(dirResponse);
                    }
                }
                catch (final UncheckedIOException ex)
                {
                    throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed(), ex);
                }
            }
        }
        // Reached when the listing is empty or no usable line has an epoch at or before date, for
        // example when date precedes every listed almanac.
        throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed());
    }
    
    /**
     * Scans in collection order and returns the first record with the given PRN, or null when none
     * matches; with duplicate PRNs, the record read earliest wins.
     */
    @Nullable
    public final SemAlmanacRecord findRecordByPrn(final int pseudoRandomNumber)
    {
        return IterableHelper.firstOrDefault(this,
            new Func2<SemAlmanacRecord, Boolean>()
            {
                public Boolean invoke(SemAlmanacRecord record)
                {
                    return record.getPseudoRandomNumber() == pseudoRandomNumber;
                }
            });
    }
    
    /**
     * Counts records, so a PRN listed twice counts twice.
     */
    public final int getNumberOfSatellites() 
    {
        return this.size();
    }
    
    public final String getAlmanacName()
    {
        return this.m_almanacName;
    }
    
    @Nonnull
    public final GlobalPositioningSystemDate getEpoch() 
    {
        return this.m_epoch;
    }
              
    /**
     * Maps each record through SemAlmanacRecord.createSatellite, which needs a CentralBodiesFacet
     * in the current context.
     */
    @Nonnull
    public final PlatformCollection createSatelliteCollection() 
    {
        return new PlatformCollection(
            IterableHelper.select(this,
                new Func2<SemAlmanacRecord, Platform>()
            {
                public Platform invoke(SemAlmanacRecord record)
                {
                    return record.createSatellite();
                }
            }));
    }
              
    /**
     * Default only for instances from the public constructor; the parsing constructor replaces it
     * with the header epoch.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_epoch = new GlobalPositioningSystemDate();
    /**
     * Set only by the parsing constructor, and null otherwise.
     */
    private String m_almanacName;
}
