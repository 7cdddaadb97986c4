/*
 * Runs the readers' download methods against a stub HTTP server that runs as a child Java process
 * and serves the tree under src/test/resources/downloads, passed to every call as a proxy. The
 * server is started once before all tests and stopped after them, and s_server and s_proxy hold it
 * for every test. Parsed results are checked against known values, and raw downloads against the
 * served files read from disk. The last test uses a port with no listener and a date the server
 * has no almanac for, and expects DataUnavailableException in both cases.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.DataUnavailableException;
import agi.foundation.TestLicense;
import agi.foundation.time.GlobalPositioningSystemDate;
import agi.foundation.time.GregorianDate;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class DownloadTest
{
    /**
     * Folder of the served SEM files; the raw downloads are compared with files read from here.
     */
    private static final String SEM = "src/test/resources/downloads/almanac-data.example/pub/Catalog/Almanacs/SEM/";
    private static Process s_server;
    private static Proxy s_proxy;

    @BeforeAll
    public static void startServer() throws Exception
    {
        TestLicense.license();
        // Starts the java launcher of the running JDK on the single source file
        // stubs/DataServer.java, with the arguments "0" and the folder to serve; stderr is
        // inherited so server errors show in the test output.
        s_server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/DataServer.java", "0", "src/test/resources/downloads")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(s_server.getInputStream(), StandardCharsets.US_ASCII));
        // The first line the server writes to stdout is taken as its port, so readLine blocks
        // until it appears; a non-numeric line throws NumberFormatException, and a server that
        // exits first gives a null line, so trim throws NullPointerException and setup fails.
        s_proxy = proxy(Integer.parseInt(output.readLine().trim()));
    }

    @AfterAll
    public static void stopServer()
    {
        // Ends the child server process started in startServer.
        s_server.destroy();
    }

    private static Proxy proxy(int port)
    {
        // An HTTP proxy on loopback sends every request URL, whatever its host, to the local
        // server on this port.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
    }

    private static JulianDate gps(int day, int hour, int minute)
    {
        // Builds a time on the given day of July 2026 in the GPS time standard, whole minutes
        // only.
        return new JulianDate(new GregorianDate(2026, 7, day, hour, minute, 0.0), TimeStandard.getGlobalPositioningSystemTime());
    }

    private static String text(String fileName) throws Exception
    {
        // Reads a whole file as US-ASCII so the raw downloads can be compared as exact strings.
        return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.US_ASCII);
    }

    @Test
    public void downloadsTheLatestAlmanacAndTheAlmanacOfADate() throws Exception
    {
        JulianDate date = gps(16, 0, 0);
        // the served SEMFileListing.txt ends with a blank line, which the dated download skips
        for (SemAlmanac almanac : new SemAlmanac[] { SemAlmanac.downloadLatestAlmanac(s_proxy), SemAlmanac.downloadAlmanac(date, s_proxy) })
        {
            assertEquals(8, almanac.size());
            assertEquals(new GlobalPositioningSystemDate(2427, 262144.0), almanac.getEpoch());
            assertEquals(68, almanac.findRecordByPrn(9).getSatelliteVehicleNumber());
        }
        // The raw variants must return the served .al3 text unchanged, for both the latest and the
        // dated request.
        String raw = text(SEM + "GPSAlmanac.al3");
        assertEquals(raw, SemAlmanac.downloadLatestRawAlmanac(s_proxy));
        assertEquals(raw, SemAlmanac.downloadRawAlmanac(date, s_proxy));
    }

    @Test
    public void downloadsTheGpsData() throws Exception
    {
        // The full list keeps the inactive satellite at index 7 (SVN 44); the active list drops
        // it, leaving 8, so its index 7 holds a different satellite (SVN 79).
        ArrayList<GpsSatelliteInformation> all = GpsDataFile.downloadAll(s_proxy);
        assertEquals(9, all.size());
        assertEquals(44, all.get(7).getSatelliteVehicleNumber());
        assertFalse(all.get(7).getIsActive());
        ArrayList<GpsSatelliteInformation> active = GpsDataFile.downloadActive(s_proxy);
        assertEquals(8, active.size());
        assertEquals(79, active.get(7).getSatelliteVehicleNumber());
        assertEquals(text(SEM + "GPSData.txt"), GpsDataFile.downloadRawFile(s_proxy));
    }

    @Test
    public void downloadsThePerformanceAssessmentFileOfADate()
    {
        // Requests the file for 15 July 12:00 GPS and evaluates PRN 1 at that same time, so the
        // expected values are the record's values, checked to 1e-12.
        PerformanceAssessmentFile paf = PerformanceAssessmentFile.downloadPerformanceAssessmentFile(gps(15, 12, 0), s_proxy);
        PerformanceAssessmentField field = paf.getEvaluator(1).evaluate(gps(15, 12, 0));
        assertEquals(0.473, field.getPositionErrorX(), 1e-12);
        assertEquals(53.838, field.getClockPhaseError(), 1e-12);
    }

    @Test
    public void downloadsThePredictionSupportFileOfADate()
    {
        PredictionSupportFile psf = PredictionSupportFile.downloadPredictionSupportFile(gps(15, 12, 0), s_proxy);
        assertEquals(8, psf.size());
        assertEquals(0.968, psf.findRecordByPrn(1).getRmsUserRangeError(), 1e-12);
    }

    @Test
    public void downloadsTheLatestSatelliteOutageFile()
    {
        SatelliteOutageFile sof = SatelliteOutageFile.downloadLatestSatelliteOutageFile(s_proxy);
        assertEquals(2, sof.size());
        // The outage for PRN 9 is expected to start at 12:10 in UTC, not in GPS time.
        SatelliteOutage outage = sof.findOutages(9).get(0);
        assertEquals(68, outage.getSatelliteVehicleNumber());
        assertEquals(new JulianDate(new GregorianDate(2026, 7, 15, 12, 10, 0.0), TimeStandard.getCoordinatedUniversalTime()),
                outage.getOutageTimeInterval().getStart());
    }

    @Test
    public void downloadsWithNoServerOrNoAlmanacForTheDateGiveDataUnavailable() throws Exception
    {
        // Binding port 0 gets a free port number, and closing the socket at once leaves that port
        // with no listener, so a request through this proxy is refused and must surface as
        // DataUnavailableException.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final Proxy closed = proxy(socket.getLocalPort());
        socket.close();
        assertThrows(DataUnavailableException.class, new Executable()
        {
            @Override
            public void execute()
            {
                GpsDataFile.downloadRawFile(closed);
            }
        });
        assertThrows(DataUnavailableException.class, new Executable()
        {
            @Override
            public void execute()
            {
                // 14 July 12:00 with the working server: the served listing has no almanac for
                // that date, so the dated download must also give DataUnavailableException.
                SemAlmanac.downloadAlmanac(gps(14, 12, 0), s_proxy);
            }
        });
    }
}
