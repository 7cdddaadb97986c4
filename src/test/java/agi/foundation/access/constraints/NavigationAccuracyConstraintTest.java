/*
 * Tests the assessed and predicted navigation accuracy constraints on the Munich receiver. Their
 * constraint functions are the signed distances of the accuracy from the minimum and the maximum,
 * and bad settings are refused when the query is built. The receiver, the performance assessment
 * file and the prediction support file are built once for all tests. build() turns one constraint
 * into its list of functions through a fresh ConstraintQueryBuilder and EvaluatorGroup.
 */
package agi.foundation.access.constraints;

import static agi.foundation.navigation.MunichReceiver.gps;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TestLicense;
import agi.foundation.access.AccessConstraint;
import agi.foundation.access.AccessConstraintEvaluator;
import agi.foundation.access.ConstraintQueryBuilder;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.navigation.ConfidenceInterval;
import agi.foundation.navigation.ConfidenceIntervalVariableDimension;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.MunichReceiver;
import agi.foundation.navigation.NavigationAccuracyAssessedType;
import agi.foundation.navigation.NavigationAccuracyPredictedType;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.platforms.Platform;
import agi.foundation.time.JulianDate;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class NavigationAccuracyConstraintTest {
    private static GpsReceiver s_receiver;
    private static PerformanceAssessmentFile s_paf;
    private static PredictionSupportFile s_psf;

    @BeforeAll
    static void setUp() {
        // Licensing comes before the receiver is made, since a GpsReceiver is refused while
        // unlicensed, as ComponentLibraryTest checks.
        TestLicense.license();
        s_receiver = MunichReceiver.receiver(MunichReceiver.satellites(), 5.0);
        s_paf = PerformanceAssessmentFile.readFrom(MunichReceiver.PAF);
        s_psf = PredictionSupportFile.readFrom(MunichReceiver.PSF);
    }

    /** Minimum function: value − minimum; maximum function: maximum − value; a minimum above the value is violated. */
    @Test
    void constraintFunctionsAreSignedDistancesToTheAccuracy() {
        JulianDate time = gps(12, 15);
        double assessed = s_receiver.getNavigationAccuracyAssessedEvaluator(s_paf).evaluate(time).getPositionSignalInSpace();
        NavigationAccuracyAssessedConstraint assessedConstraint = new NavigationAccuracyAssessedConstraint(s_receiver,
                assessed + 0.2, NavigationAccuracyAssessedType.POSITION_SIGNAL_IN_SPACE, s_paf);
        // With maximum assessed + 0.2 and minimum assessed + 0.1, the minimum function is assessed
        // − (assessed + 0.1) = −0.1, which is violated. The maximum function is (assessed + 0.2) −
        // assessed = 0.2.
        assessedConstraint.setMinimumValue(assessed + 0.1);
        List<AccessConstraintEvaluator> functions = build(assessedConstraint);
        assertEquals(-0.1, functions.get(0).evaluate(time), 1e-9);
        assertEquals(0.2, functions.get(1).evaluate(time), 1e-9);

        // the predicted value is taken to the 95 % confidence of the standard table
        double predicted = s_receiver.getNavigationAccuracyPredictedEvaluator(s_psf).evaluate(time).getPositionSignalInSpace()
                * new ConfidenceInterval().convertToGlobalPositioningSystemConfidence(1.0, 95, ConfidenceIntervalVariableDimension.THREE);
        NavigationAccuracyPredictedConstraint predictedConstraint = new NavigationAccuracyPredictedConstraint(s_receiver,
                predicted - 0.3, NavigationAccuracyPredictedType.POSITION_SIGNAL_IN_SPACE, 95, s_psf);
        // Minimum predicted − 0.5 and maximum predicted − 0.3 give functions 0.5 and −0.3, so here
        // the maximum is the bound that is exceeded.
        predictedConstraint.setMinimumValue(predicted - 0.5);
        functions = build(predictedConstraint);
        assertEquals(0.5, functions.get(0).evaluate(time), 1e-9);
        assertEquals(-0.3, functions.get(1).evaluate(time), 1e-9);

        // made without a confidence, the constraint takes the same 95 %
        NavigationAccuracyPredictedConstraint unset = new NavigationAccuracyPredictedConstraint();
        unset.setConstrainedObject(s_receiver);
        unset.setValueToConstrain(NavigationAccuracyPredictedType.POSITION_SIGNAL_IN_SPACE);
        unset.setPredictionSupportFile(s_psf);
        unset.setMaximumValue(predicted - 0.3);
        assertEquals(-0.3, build(unset).get(0).evaluate(time), 1e-9);
    }

    @Test
    void invalidSettingsAreRefused() {
        NavigationAccuracyAssessedConstraint maximumBelowMinimum = new NavigationAccuracyAssessedConstraint(s_receiver, 1.0,
                NavigationAccuracyAssessedType.POSITION_TOTAL, s_paf);
        // A minimum of 2.0 above the maximum of 1.0 must fail with PropertyInvalidException when
        // built.
        maximumBelowMinimum.setMinimumValue(2.0);
        refused(PropertyInvalidException.class, maximumBelowMinimum);
        // A negative maximum, −1.0, is likewise refused.
        refused(PropertyInvalidException.class, new NavigationAccuracyPredictedConstraint(s_receiver, -1.0,
                NavigationAccuracyPredictedType.POSITION_TOTAL, 95, s_psf));
        // A plain Platform with no receiver as the constrained object gives ArgumentException, for
        // both kinds of constraint.
        refused(ArgumentException.class, new NavigationAccuracyAssessedConstraint(new Platform(), 1.0,
                NavigationAccuracyAssessedType.POSITION_TOTAL, s_paf));
        refused(ArgumentException.class, new NavigationAccuracyPredictedConstraint(new Platform(), 1.0,
                NavigationAccuracyPredictedType.POSITION_TOTAL, 95, s_psf));
    }

    private static List<AccessConstraintEvaluator> build(AccessConstraint constraint) {
        // The receiver is passed as the first argument, and no service provider is given as the
        // second.
        ConstraintQueryBuilder builder = new ConstraintQueryBuilder(s_receiver, (IServiceProvider) null);
        constraint.buildQueryEvaluator(builder, new EvaluatorGroup());
        return builder.getConstraintFunctions();
    }

    private static void refused(Class<? extends RuntimeException> exception, final AccessConstraint constraint) {
        // Wraps build in an Executable so assertThrows can check the exception type.
        assertThrows(exception, new Executable() {
            public void execute() {
                build(constraint);
            }
        });
    }
}
