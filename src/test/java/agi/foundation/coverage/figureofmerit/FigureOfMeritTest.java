/*
 * Tests that the dilution of precision, assessed accuracy and predicted accuracy figures of merit
 * for a grid point use only the satellites named in the coverage data. The grid point carries a
 * receiver built over all the Munich satellites, while the coverage data names only four of them.
 * Each figure must equal the same quantity taken from a receiver built over those four alone.
 * Access is a fixed coverage definition whose evaluator returns the same satellites at every time.
 */
package agi.foundation.coverage.figureofmerit;

import static agi.foundation.navigation.MunichReceiver.gps;
import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.TestLicense;
import agi.foundation.coverage.CoverageData;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.ValueDefinition;
import agi.foundation.navigation.DilutionOfPrecisionType;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.GpsReceiverExtension;
import agi.foundation.navigation.MunichReceiver;
import agi.foundation.navigation.NavigationAccuracyAssessedType;
import agi.foundation.navigation.NavigationAccuracyPredictedType;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FigureOfMeritTest {
    @BeforeAll
    static void license() {
        TestLicense.license();
    }

    /** With access to PRNs 1, 9, 17 and 28 only, each figure equals that of a receiver given only those four. */
    @Test
    void figuresOfMeritUseTheSatellitesWithAccess() {
        PlatformCollection all = MunichReceiver.satellites();
        // Picks four entries by index; the same collection feeds both the reference receiver and
        // the coverage data.
        PlatformCollection withAccess = new PlatformCollection(Arrays.asList(all.get(0), all.get(3), all.get(5), all.get(7)));
        GpsReceiver ofFour = MunichReceiver.receiver(withAccess, 5.0);
        Platform gridPoint = MunichReceiver.antenna();
        // The extension attaches a receiver over all satellites, so a match with ofFour shows each
        // figure narrows the set to those with access instead of using the extension's full list.
        gridPoint.getExtensions().add(new GpsReceiverExtension(MunichReceiver.receiver(all, 5.0)));
        Access coverage = new Access(withAccess);
        PerformanceAssessmentFile paf = PerformanceAssessmentFile.readFrom(MunichReceiver.PAF);
        PredictionSupportFile psf = PredictionSupportFile.readFrom(MunichReceiver.PSF);
        JulianDate time = gps(12, 15);

        // Each expected value comes from ofFour's own evaluator at the same time.
        assertEquals(ofFour.getDilutionOfPrecisionEvaluator().evaluate(time).getGeometric(),
                value(new DilutionOfPrecisionFigureOfMerit(DilutionOfPrecisionType.GEOMETRIC), coverage, gridPoint, time), 1e-12);
        assertEquals(ofFour.getNavigationAccuracyAssessedEvaluator(paf).evaluate(time).getPositionTotal(),
                value(new NavigationAccuracyAssessedFigureOfMerit(NavigationAccuracyAssessedType.POSITION_TOTAL, paf), coverage, gridPoint, time), 1e-12);
        assertEquals(ofFour.getNavigationAccuracyPredictedEvaluator(psf).evaluate(time).getPositionTotal(),
                value(new NavigationAccuracyPredictedFigureOfMerit(NavigationAccuracyPredictedType.POSITION_TOTAL, psf), coverage, gridPoint, time), 1e-12);
    }

    private static double value(IFigureOfMeritDefinition figure, Access coverage, Platform gridPoint, JulianDate time) {
        // Builds the scalar figure for this grid point and coverage, then evaluates it once with a
        // fresh EvaluatorGroup.
        return figure.getScalarFigureOfMerit(coverage, gridPoint).getEvaluator(new EvaluatorGroup()).evaluate(time);
    }

    /** The coverage data a coverage computation hands in: the same satellites with access at every time. */
    private static final class Access extends ValueDefinition<CoverageData> {
        /**
         * Shared by every evaluator made from this definition.
         */
        private final PlatformCollection m_satellites;

        Access(PlatformCollection satellites) {
            m_satellites = satellites;
        }

        @Override
        public Object clone(CopyContext context) {
            return this;
        }

        @Override
        protected boolean checkForSameDefinition(DefinitionalObject other) {
            // Only the same instance counts as the same definition.
            return other == this;
        }

        @Override
        public Evaluator<CoverageData> getEvaluator(EvaluatorGroup group) {
            return new Evaluator<CoverageData>(group) {
                @Override
                public CoverageData evaluate(JulianDate date) {
                    // Returns a new CoverageData over the same satellites for any date.
                    return new CoverageData(m_satellites);
                }

                public boolean getIsThreadSafe() {
                    return true;
                }

                public boolean getIsTimeVarying() {
                    // Not time-varying and available everywhere, matching the constant data.
                    return false;
                }

                public void updateEvaluatorReferences(CopyContext context) {
                }

                public Object clone(CopyContext context) {
                    return this;
                }

                public boolean isAvailable(JulianDate date) {
                    return true;
                }

                public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection intervals) {
                    // Returns the considered intervals unchanged, since the data is available at
                    // every time.
                    return intervals;
                }
            };
        }
    }
}
