package agi.foundation.navigation.datareaders;

import agi.foundation.DataUnavailableException;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.compatibility.WebRequest;
import agi.foundation.compatibility.WebResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reader for the GPSData.txt almanac file.
 */
public final class GpsDataFile {
    /**
     * Static-only reader; the private constructor keeps the class from being instantiated.
     */
    private GpsDataFile() {
    }

    /**
     * Read the active GPS satellites from the GPSData.txt file.
     *
     * @param fileName Name of file to read.
     * @return The active GPS satellites from the GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> readActive(@Nonnull String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }

        // The reader is created outside the try, so a failure to open leaves nothing to dispose;
        // once it exists, the finally disposes it whether parsing returns or throws.
        BufferedReader reader = StreamReaderHelper.create(fileName);

        try {
            return readActive(reader);
        } finally {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Read the active GPS satellites from the GPSData.txt file input stream.
     *
     * @param source GPSData.txt file input stream.
     * @return ArrayList of active GPS satellites.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> readActive(@Nonnull BufferedReader source) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }

        // true keeps only satellites whose parsed line marks them active.
        return read(source, true);
    }

    /**
     * Read all GPS information from the GPSData.txt file.
     *
     * @param fileName Name of file to read.
     * @return ArrayList of all GPS information from the GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> readAll(@Nonnull String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }

        BufferedReader reader = StreamReaderHelper.create(fileName);

        try {
            return readAll(reader);
        } finally {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Read all GPS satellite information from the GPSData.txt file input stream.
     *
     * @param source GPSData.txt file input stream.
     * @return ArrayList of all GPS information from the GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> readAll(@Nonnull BufferedReader source) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }

        // false keeps every data line, active or not.
        return read(source, false);
    }

    /**
     * Download and read all GPS information from the GPS Almanac data server.
     *
     * @return All the GPS satellites currently in the latest GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> downloadAll() {
        // A null proxy means the request is sent without setting one.
        return downloadAll(null);
    }

    /**
     * Download and read all GPS information from the GPS Almanac data server.
     *
     * @param proxy An instance of proxy object to use to access the internet resource.
     * @return All the GPS satellites currently in the latest GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> downloadAll(@Nullable Proxy proxy) {
        // The download helper owns the response, stream and reader; the callback only parses and
        // must not keep the reader after it returns.
        return download(proxy, new Func2<BufferedReader, ArrayList<GpsSatelliteInformation>>() {
            public ArrayList<GpsSatelliteInformation> invoke(BufferedReader reader) {
                return read(reader, false);
            }
        });
    }

    /**
     * Download and read all active GPS information from the GPS Almanac data server.
     *
     * @return All active GPS satellites currently in the latest GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> downloadActive() {
        return downloadActive(null);
    }

    /**
     * Download and read all active GPS information from the GPS Almanac data server.
     *
     * @param proxy An instance of proxy object to use to access the internet resource.
     * @return All active GPS satellites currently in the latest GPSData.txt file.
     */
    @Nonnull
    public static ArrayList<GpsSatelliteInformation> downloadActive(@Nullable Proxy proxy) {
        return download(proxy, new Func2<BufferedReader, ArrayList<GpsSatelliteInformation>>() {
            public ArrayList<GpsSatelliteInformation> invoke(BufferedReader reader) {
                return read(reader, true);
            }
        });
    }

    /**
     * Download the raw txt data file from the GPS Almanac data server.
     *
     * @return Raw file text of the GPSData.txt file.
     */
    @Nonnull
    public static String downloadRawFile() {
        return downloadRawFile(null);
    }

    /**
     * Download the raw txt data file from the GPS Almanac data server.
     *
     * @param proxy An instance of proxy object to use to access the internet resource.
     * @return Raw file text of the GPSData.txt file.
     */
    @Nonnull
    public static String downloadRawFile(@Nullable Proxy proxy) {
        // Returns the whole body unparsed, including the header and comment lines that read()
        // skips.
        return download(proxy, new Func2<BufferedReader, String>() {
            public String invoke(BufferedReader reader) {
                return TextReaderHelper.readToEnd(reader);
            }
        });
    }

    @Nonnull
    private static <T> T download(@Nullable Proxy proxy, @Nonnull Func2<BufferedReader, T> func) {
        // Each call issues a fresh request; nothing is cached between downloads.
        WebRequest request = WebRequest.create("ftp://almanac-data.example/pub/Catalog/Almanacs/SEM/GPSData.txt");
        if (proxy != null) {
            request.setProxy(proxy);
        }

        // The nested try/finally blocks dispose the reader, then the stream, then the response,
        // the reverse of their creation, even when parsing throws.
        try {
            WebResponse response = request.getResponse();
            try {
                InputStream stream = response.getResponseStream();
                try {
                    // A response without a stream is reported with the same exception as an I/O
                    // failure, so callers see one exception type for download problems.
                    if (stream == null) {
                        throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed());
                    }

                    BufferedReader reader = StreamReaderHelper.create(stream);
                    try {
                        return func.invoke(reader);
                    } finally {
                        DisposeHelper.dispose(reader);
                    }
                } finally {
                    DisposeHelper.dispose(stream);
                }
            } finally {
                DisposeHelper.dispose(response);
            }
        } catch (UncheckedIOException e) {
            // Only UncheckedIOException is wrapped, with the original kept as the cause; other
            // runtime exceptions, such as InvalidDataException from parsing, pass through
            // unchanged.
            throw new DataUnavailableException(Localization.getAlmanacDataDownloadFailed(), e);
        }
    }

    /**
     * Shared parser. It reads to the end of input, skips blank and header lines, parses each other
     * line into one satellite, and drops inactive ones when active is true. Empty input gives an
     * empty list, never null.
     */
    @Nonnull
    private static ArrayList<GpsSatelliteInformation> read(@Nonnull BufferedReader source, boolean active) {
        ArrayList<GpsSatelliteInformation> gpsSatellites = new ArrayList<GpsSatelliteInformation>();

        String currentLine;
        // Lines are matched by substring anywhere in the line, so any line containing "#" or one
        // of these words is skipped. The order of the result follows the order of lines in the
        // source.
        while ((currentLine = TextReaderHelper.readLine(source)) != null) {
            //Skip empty, comment and header lines.
            if (StringHelper.isNullOrEmpty(currentLine.trim())
                    || StringHelper.contains(currentLine, "#")
                    || StringHelper.contains(currentLine, "DATATYPE")
                    || StringHelper.contains(currentLine, "VERSION")
                    || StringHelper.contains(currentLine, "UPDATED")
                    || StringHelper.contains(currentLine, "END_TIME_INDICATOR")) {
                continue;
            }

            // A malformed data line throws InvalidDataException here and ends the whole read; no
            // partial list is returned.
            GpsSatelliteInformation information = new GpsSatelliteInformation(currentLine);
            // Filtering happens after parsing, so inactive lines must also be well formed.
            if (active && !information.getIsActive()) {
                continue;
            }

            gpsSatellites.add(information);
        }

        return gpsSatellites;
    }
}
