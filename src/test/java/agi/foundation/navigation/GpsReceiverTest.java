/*
 * Runs GpsReceiver against the sample almanac constellation and the Munich antenna from
 * MunichReceiver at fixed GPS times. It checks which satellites are tracked above the elevation
 * mask, the DOP of those satellites, and the assessed and predicted accuracy from PAF and PSF
 * files. It also checks receiver lookup through GpsReceiverExtension and satellite lookup by PRN.
 * Licensing and the satellite load happen once, and each test builds its own receivers so that
 * setter changes do not carry over.
 */
package agi.foundation.navigation;

import static agi.foundation.navigation.MunichReceiver.gps;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TestLicense;
import agi.foundation.TypeLiteral;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

// Expected values computed independently (IS-GPS-200 Table 20-IV geometry, numpy least squares in east-north-up axes).
class GpsReceiverTest {
    /**
     * Loaded once in setUp and only read afterwards; tests index into it in almanac order.
     */
    private static PlatformCollection s_satellites;

    @BeforeAll
    static void setUp() {
        TestLicense.license();
        s_satellites = MunichReceiver.satellites();
    }

    @Test
    void tracksTheSatellitesAboveTheMaskAndRefusesFewerThanFourChannels() {
        final GpsReceiver receiver = MunichReceiver.receiver(s_satellites, 5.0);
        int[] indexes = receiver.getSatelliteTrackingIndexEvaluator().evaluate(gps(12, 5));
        Arrays.sort(indexes);
        assertArrayEquals(new int[] { 0, 1, 3, 5, 7 }, indexes);
        assertArrayEquals(new int[] { 1, 3, 9, 17, 28 }, MunichReceiver.prns(receiver.getSatelliteTrackingEvaluator().evaluate(gps(12, 5))));

        // Three channels are too few for the four unknowns of a fix, so asking for the evaluator
        // fails at creation, not at evaluation.
        receiver.setNumberOfChannels(3);
        assertThrows(PropertyInvalidException.class, new Executable() {
            public void execute() {
                receiver.getSatelliteTrackingEvaluator();
            }
        });
    }

    @Test
    void dilutionOfPrecisionOfTheTrackedSatellitesOrUndefinedBelowFour() {
        DilutionOfPrecision dop = MunichReceiver.receiver(s_satellites, 5.0).getDilutionOfPrecisionEvaluator().evaluate(gps(12, 5));
        assertEquals(1.87, dop.getGeometric(), 0.005);
        assertEquals(1.313825, dop.getZ(), 1e-4);
        assertEquals(0.719017, dop.getTime(), 1e-4);
        // The component values must satisfy these identities: XY = hypot(X, Y), position = |(X, Y,
        // Z)| and geometric = hypot(position, time).
        assertEquals(Math.hypot(dop.getX(), dop.getY()), dop.getXY(), 1e-12);
        assertEquals(Math.sqrt(dop.getX() * dop.getX() + dop.getY() * dop.getY() + dop.getZ() * dop.getZ()), dop.getPosition(), 1e-12);
        assertEquals(Math.hypot(dop.getPosition(), dop.getTime()), dop.getGeometric(), 1e-12);

        // a 30° mask leaves PRNs 9 and 17
        final GpsReceiver highMask = MunichReceiver.receiver(s_satellites, 30.0);
        // The default evaluator throws when fewer than four satellites are tracked. The overload
        // called with true returns a DOP whose values are NaN instead.
        assertThrows(IllegalStateException.class, new Executable() {
            public void execute() {
                highMask.getDilutionOfPrecisionEvaluator().evaluate(gps(12, 5));
            }
        });
        assertTrue(Double.isNaN(highMask.getDilutionOfPrecisionEvaluator(true).evaluate(gps(12, 5)).getGeometric()));
    }

    /** At 12:15 each tracked satellite's range error is radial · cos(off-nadir) − clock, from the PAF record. */
    @Test
    void assessedAccuracyFromThePafErrors() {
        GpsReceiver receiver = MunichReceiver.receiver(s_satellites, 5.0);
        PerformanceAssessmentFile paf = PerformanceAssessmentFile.readFrom(MunichReceiver.PAF);
        NavigationAccuracyAssessed assessed = receiver.getNavigationAccuracyAssessedEvaluator(paf,
                AccuracyCalculationPersona.LAZY, new EvaluatorGroup()).evaluate(gps(12, 15));
        assertEquals(0.588853, assessed.getPositionSignalInSpace(), 1e-4);
        assertEquals(-6.98898e-10, assessed.getTimeSignalInSpace(), 1e-12);
        double pdop = receiver.getDilutionOfPrecisionEvaluator().evaluate(gps(12, 15)).getPosition();
        // The receiver noise is 1.0 m, so the total position error combines the signal-in-space
        // error with 1.0 × PDOP in root-sum-square.
        assertEquals(Math.hypot(assessed.getPositionSignalInSpace(), 1.0 * pdop), assessed.getPositionTotal(), 1e-9);
        // Satellite index 0 is PRN 1; its user range error is signed and negative here.
        assertEquals(-0.596400, receiver.getSatelliteUserRangeErrorEvaluator(s_satellites.get(0), paf).evaluate(gps(12, 15)).getUserRangeError(), 1e-4);
    }

    /** Position error² = Σ (row i of the position part of (GᵀG)⁻¹Gᵀ)² · URE², with each PSF record's URE. */
    @Test
    void predictedAccuracyFromThePsfRangeErrors() {
        PredictionSupportFile psf = PredictionSupportFile.readFrom(MunichReceiver.PSF);
        NavigationAccuracyPredicted predicted = MunichReceiver.receiver(s_satellites, 5.0).getNavigationAccuracyPredictedEvaluator(psf,
                AccuracyCalculationPersona.DILIGENT, new EvaluatorGroup()).evaluate(gps(12, 5));
        assertEquals(1.538982, predicted.getPositionSignalInSpace(), 1e-4);
        assertEquals(2.260886e-9, predicted.getTimeSignalInSpace(), 1e-12);
        // With only two satellites above a 30° mask, the predicted error is NaN rather than an
        // exception.
        assertTrue(Double.isNaN(MunichReceiver.receiver(s_satellites, 30.0).getNavigationAccuracyPredictedEvaluator(psf)
                .evaluate(gps(12, 5)).getPositionSignalInSpace()));
    }

    /** A platform with a receiver extension becomes the antenna of a receiver given none. */
    @Test
    void receiverExtensionAndSatelliteExtension() {
        Platform site = MunichReceiver.antenna();
        // The receiver is given no antenna (null), 12 channels, a 5° mask and 1 m of noise. Found
        // through the platform's service, it matches the 5° receiver of the DOP test, so the
        // geometric value matches that test's 1.87.
        site.getExtensions().add(new GpsReceiverExtension(new GpsReceiver(s_satellites, 12, null, Math.toRadians(5.0), 1.0)));
        GpsReceiver receiver = ServiceHelper.getService(new TypeLiteral<IGpsReceiverService>() {}, site).getGpsReceiver();
        assertEquals(1.87, receiver.getDilutionOfPrecisionEvaluator().evaluate(gps(12, 5)).getGeometric(), 0.005);

        // PRN 9 is index 3 in almanac order; PRN 2 is not in the almanac, so the lookup returns
        // null.
        assertSame(s_satellites.get(3), GpsSatelliteExtension.findByPseudoRandomNumber(s_satellites, 9).getOwner());
        assertNull(GpsSatelliteExtension.findByPseudoRandomNumber(s_satellites, 2));
    }
}
