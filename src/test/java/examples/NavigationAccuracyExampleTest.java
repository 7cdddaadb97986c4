/*
 * Runs the navigation example end to end in two ways. In-process with a licence, it captures
 * standard output to check the first sample's satellites, DOPs and accuracy. In a separate JVM
 * without a licence, it checks the refusal and exit status.
 */
package examples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.TestLicense;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NavigationAccuracyExampleTest {
    /**
     * Almanac path, PSF path, then the site's Earth-fixed X, Y, Z in metres.
     */
    private static final String[] s_args = {
        "src/test/resources/downloads/almanac-data.example/pub/Catalog/Almanacs/SEM/GPSAlmanac.al3",
        "src/test/resources/downloads/downloads.example/pub/Catalog/PSF/2026/2026_196_234500_v01.psf",
        "4176870.316", "855869.015", "4728407.711" };

    // Expected values computed independently (IS-GPS-200 geometry, numpy least squares, 95 % GPS multipliers).
    @Test
    void printsTrackedSatellitesDopsAndPredictedAccuracy() {
        TestLicense.license();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            // Main calls System.exit only on bad arguments or a failed licence check, so a
            // licensed run returns here; finally restores standard output even if it throws.
            NavigationAccuracyExample.main(s_args);
        } finally {
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(buffer.toString(StandardCharsets.UTF_8).split("\\R"));
        assertEquals("2026-07-15T12:05 GPS: tracked PRN 1, PRN 3, PRN 9, PRN 17, PRN 28", lines.get(0));
        // Only GDOP and PDOP are compared; the rest of the line is left unchecked.
        assertEquals("  DOP: GDOP 1.87 PDOP 1.73", lines.get(1).substring(0, 26));
        assertEquals("  Predicted error at 95 %: horizontal 3.06 m, position 4.38 m", lines.get(2));
        // Three sample times, each printing three lines.
        assertEquals(9, lines.size());
    }

    // Unlicensed, as a fresh JVM is: it prints the refusal and exits with status 1.
    @Test
    void refusesWithoutLicence() throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), NavigationAccuracyExample.class.getName()));
        command.addAll(Arrays.asList(s_args));
        // Standard error is merged in, so any stack trace would also spoil the comparison.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("The Navigation library is not licensed.", output.trim());
        assertEquals(1, process.waitFor());
    }
}
