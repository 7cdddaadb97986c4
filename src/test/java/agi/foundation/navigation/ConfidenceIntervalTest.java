/*
 * Converts one-sigma values to 95 % confidence with the standard multipliers and with multipliers
 * loaded from a CSV file. It covers the Gaussian and GPS conventions in one, two and three
 * dimensions, and checks that levels outside 0 to 100 are refused. The product must be licensed
 * before any ConfidenceInterval is used, so licensing runs once before all tests.
 */
package agi.foundation.navigation;

import static agi.foundation.navigation.ConfidenceIntervalVariableDimension.ONE;
import static agi.foundation.navigation.ConfidenceIntervalVariableDimension.THREE;
import static agi.foundation.navigation.ConfidenceIntervalVariableDimension.TWO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.TestLicense;
import agi.foundation.compatibility.ArgumentOutOfRangeException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConfidenceIntervalTest {
    @BeforeAll
    static void license() {
        TestLicense.license();
    }

    /** Gaussian 95 %: the normal quantile 1.95996 and √χ²₃(0.95) = 2.79548 (scipy); GPS 95 %: the standard and the file's multipliers. */
    @Test
    void oneSigmaValuesConvertedTo95Percent() throws IOException {
        ConfidenceInterval standard = new ConfidenceInterval();
        // Reads its multipliers from a CSV file in the test resources; the relative path assumes
        // the project root is the working directory.
        ConfidenceInterval custom = new ConfidenceInterval(Files.newBufferedReader(Paths.get("src/test/resources/confidence-multipliers.csv")));
        assertEquals(2.0 * 1.95996, standard.convertToGaussianConfidence(2.0, 95, ONE), 1e-3);
        assertEquals(2.0 * 2.79548, custom.convertToGaussianConfidence(2.0, 95, THREE), 1e-3);
        assertEquals(2.0 * 1.893777, standard.convertToGlobalPositioningSystemConfidence(2.0, 95, THREE), 1e-6);
        // The tight tolerance fits a multiplier used exactly as given rather than computed.
        assertEquals(2.0 * 2.5862, custom.convertToGlobalPositioningSystemConfidence(2.0, 95, TWO), 1e-9);
    }

    @Test
    void levelOutsideZeroToHundredIsRefused() {
        final ConfidenceInterval interval = new ConfidenceInterval();
        // 101 is one above the allowed range and −1 one below; one case is checked for each
        // conversion kind.
        assertThrows(ArgumentOutOfRangeException.class, new Executable() {
            public void execute() {
                interval.convertToGaussianConfidence(1.0, 101, ONE);
            }
        });
        assertThrows(ArgumentOutOfRangeException.class, new Executable() {
            public void execute() {
                interval.convertToGlobalPositioningSystemConfidence(1.0, -1, ONE);
            }
        });
    }
}
