/*
 * Computes ionospheric and tropospheric delays for PRN 1 as seen from the Munich site, using
 * platforms from MunichReceiver that are loaded once in setUp. The Klobuchar test takes its
 * coefficients from a RINEX navigation file. The Saastamoinen test takes weather data from a RINEX
 * meteorological file and uses the combined wet-dry mapping. Both compare against fixed expected
 * delays to within 1e-3.
 */
package agi.foundation.navigation.models;

import static agi.foundation.navigation.MunichReceiver.gps;
import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.navigation.MunichReceiver;
import agi.foundation.navigation.datareaders.RinexMeteorological;
import agi.foundation.navigation.datareaders.RinexNavigation;
import agi.foundation.navigation.models.ScalarSaastamoinenTroposphericCorrection.TroposphericObliquityMapping;
import agi.foundation.platforms.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Delays of PRN 1 (the first satellite of the sample almanac) at the Munich site.
class AtmosphericCorrectionTest {
    /**
     * These fields are static because setUp runs once before all tests and both tests use the same
     * satellite and site.
     */
    private static Platform s_prn1;
    private static Platform s_site;

    @BeforeAll
    static void setUp() {
        // The license is set before any platform is built from MunichReceiver.
        TestLicense.license();
        s_prn1 = MunichReceiver.satellites().get(0);
        s_site = MunichReceiver.antenna();
    }

    /** At 12:05 GPS (elevation 9.978°, azimuth 187.388°): 11.18740 m by IS-GPS-200 20.3.3.5.2.5 computed independently. */
    @Test
    void klobucharDelayFromTheNavigationFileCoefficients() {
        RinexNavigation navigation = RinexNavigation.readFrom("src/test/resources/sample.26n");
        // The scalar is built from the satellite and the site, in that order, and evaluated at the
        // instant given by gps.
        ScalarEvaluator delay = new SingleFrequencyIonosphericCorrectionModel(navigation).getScalar(s_prn1, s_site)
                .getEvaluator(new EvaluatorGroup());
        assertEquals(11.18740, delay.evaluate(gps(12, 5)), 1e-3);
    }

    /** 12:15 GPS, elevation 14.254°, 955.0 hPa, 22.75 °C, 52.75 %: Saastamoinen zenith delays, with the saturation pressure of the model's polynomial (20.978), × Black-Eisner mapping. */
    @Test
    void saastamoinenDelayFromTheMeteorologicalFile() throws IOException {
        RinexMeteorological meteorology = RinexMeteorological.readFrom(Files.newBufferedReader(Paths.get("src/test/resources/sample.26m")));
        // The expected 9.1292 holds only for COMBINED_WET_DRY; choosing another mapping changes
        // the result.
        SaastamoinenTroposphericCorrectionModel model = new SaastamoinenTroposphericCorrectionModel(meteorology,
                TroposphericObliquityMapping.COMBINED_WET_DRY);
        // This test uses 12:15 rather than 12:05, matching the elevation and weather values named
        // in its comment.
        assertEquals(9.1292, model.getScalar(s_prn1, s_site).getEvaluator(new EvaluatorGroup()).evaluate(gps(12, 15)), 1e-3);
    }
}
