package agi.foundation.coverage.figureofmerit;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.Motion1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coverage.CoverageData;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.infrastructure.ValueDefinition;
import agi.foundation.navigation.AccuracyCalculationPersona;
import agi.foundation.navigation.CoverageSatelliteTrackingEvaluator;
import agi.foundation.navigation.DilutionOfPrecisionEvaluator;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.IGpsReceiverService;
import agi.foundation.navigation.NavigationAccuracyPredictedEvaluator;
import agi.foundation.navigation.NavigationAccuracyPredictedType;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Defines a figure of merit that computes predicted navigation accuracy using the receiver and prediction support files.
 */
public class NavigationAccuracyPredictedFigureOfMerit implements IFigureOfMeritDefinition {

    /**
     * Initializes a new instance of the NavigationAccuracyPredictedFigureOfMerit class.
     */
    public NavigationAccuracyPredictedFigureOfMerit() {
        // Prediction support data starts null, so it must be set before getScalarFigureOfMerit is
        // called, or that call throws PropertyInvalidException.
        this(NavigationAccuracyPredictedType.POSITION_SIGNAL_IN_SPACE, null);
    }

    /**
     * Initializes a new instance of the <see cref="NavigationAccuracyPredictedFigureOfMerit"/> class.
     * @param type The type of <see cref="agi.foundation.navigation.NavigationAccuracyPredicted"/> to compute.
     * @param predictionSupportData The Prediction Support Files container.
     */
    public NavigationAccuracyPredictedFigureOfMerit(@Nonnull NavigationAccuracyPredictedType type, PredictionSupportFile predictionSupportData) {
        // The license check runs before any field is assigned, so construction fails outright when
        // the navigation license is not valid.
        ComponentLibrary.getNavigation().validateLicense();
        m_type = type;
        m_predictionSupportData = predictionSupportData;
    }

    /**
     * Gets or sets the type of <see cref="agi.foundation.navigation.NavigationAccuracyPredicted"/> used to calculate the figure of merit.
     * @value The type of <see cref="agi.foundation.navigation.NavigationAccuracyPredicted"/> used to compute the figure of merit.
     */
    @Nonnull
    public final NavigationAccuracyPredictedType getType() {
        return m_type;
    }

    public final void setType(@Nonnull NavigationAccuracyPredictedType value) {
        m_type = value;
    }

    /**
     * Gets or sets the prediction support data used for the accuracy calculations.
     * @value The Prediction Support Files container.
     */
    public final PredictionSupportFile getPredictionSupportData() {
        return m_predictionSupportData;
    }

    public final void setPredictionSupportData(PredictionSupportFile value) {
        m_predictionSupportData = value;
    }

    /**
     * This initializer is always replaced by the constructor, which assigns the given type.
     */
    @Nonnull
    private NavigationAccuracyPredictedType m_type = NavigationAccuracyPredictedType.getDefault();

    private PredictionSupportFile m_predictionSupportData;

    /**
     * Gets the scalar that computes this figure of merit.
     * @param coverage The coverage data definition of this figure of merit.
     * @param coverageObject The coverage object of this figure of merit.
     * @return The figure of merit scalar.
     */
    public final Scalar getScalarFigureOfMerit(ValueDefinition<CoverageData> coverage, IServiceProvider coverageObject) {
        if (coverageObject == null) {
            throw new ArgumentNullException("coverageObject");
        }

        // Null prediction support data is accepted by the constructor and the setter, and is
        // rejected only here when the scalar is built.
        PropertyInvalidException.validateNonNull(getPredictionSupportData(), "PredictionSupportData");

        // The receiver comes from the coverage object's IGpsReceiverService; if the coverage
        // object has no such service, this throws with the localized message.
        GpsReceiver receiver = ServiceHelper.<IGpsReceiverService>getService(new TypeLiteral<IGpsReceiverService>() {},
            coverageObject, Localization.getIGpsReceiverServiceUnavailable()).getGpsReceiver();

        // The scalar keeps the type and prediction data current at this call, so later setter
        // calls do not change scalars already returned.
        return new ScalarNavigationAccuracyPredicted(coverage, receiver, getPredictionSupportData(), getType());
    }

    /**
     * Scalar whose value is the chosen component of predicted navigation accuracy for the receiver
     * over the given coverage data.
     */
    private static final class ScalarNavigationAccuracyPredicted extends Scalar {

        public ScalarNavigationAccuracyPredicted(ValueDefinition<CoverageData> coverage, GpsReceiver receiver, PredictionSupportFile psf, @Nonnull NavigationAccuracyPredictedType type) {
            m_coverage = coverage;
            m_psf = psf;
            m_receiver = receiver;
            m_type = type;
        }

        /**
         * The type is an enum and is copied as is; the receiver, coverage and prediction data are
         * remapped through the copy context.
         */
        private ScalarNavigationAccuracyPredicted(@Nonnull ScalarNavigationAccuracyPredicted scalar, @Nonnull CopyContext context) {
            super(scalar, context);
            m_type = scalar.m_type;
            m_receiver = context.updateReference(scalar.m_receiver);
            m_coverage = context.updateReference(scalar.m_coverage);
            m_psf = context.updateReference(scalar.m_psf);
        }

        public Object clone(CopyContext context) {
            return new ScalarNavigationAccuracyPredicted(this, context);
        }

        /**
         * Determines whether the specified <see cref="agi.foundation.geometry.Scalar"/> and this <see cref="agi.foundation.geometry.Scalar"/>
         * are the same definition.
         * @param scalar The <see cref="agi.foundation.geometry.Scalar"/> to test for definitional equality with this <see cref="agi.foundation.geometry.Scalar"/>.
         * @return true if <paramref name="scalar"/> is the same definition as this <see cref="agi.foundation.geometry.Scalar"/>; otherwise, false.
         */
        protected final boolean checkForSameDefinition(Scalar scalar) {
            ScalarNavigationAccuracyPredicted other = scalar instanceof ScalarNavigationAccuracyPredicted ? (ScalarNavigationAccuracyPredicted) scalar : null;
            if (other == null) {
                return false;
            }

            // Prediction data is compared item by item, so two distinct containers holding equal
            // items count as the same definition.
            return areSameDefinition(m_type, other.m_type)
                && areSameDefinition(m_receiver, other.m_receiver)
                && collectionItemsAreSameDefinition(m_psf, other.m_psf)
                && areSameDefinition(m_coverage, other.m_coverage);
        }

        /**
         * Computes a hash code that represents the definition of this <see cref="agi.foundation.geometry.Scalar"/>,
         * using or ignoring excluded properties.
         * @return The hash code for this <see cref="agi.foundation.geometry.Scalar"/>, calculated using or ignoring excluded properties.
         */
        protected int computeCurrentDefinitionHashCode() {
            // These must be the same members as in checkForSameDefinition, with prediction data
            // hashed as a collection, so equal definitions give equal hash codes.
            return HashCode.combine(457314602, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_type)
                , getDefinitionHashCode(m_receiver), getDefinitionHashCode(m_coverage), getCollectionHashCode(m_psf));
        }

        @Override
        public void enumerateDependencies(DependencyEnumerator collector) {
            // Only the coverage data and the receiver are reported as dependencies; the prediction
            // data is not enumerated.
            super.enumerateDependencies(collector);
            collector.enumerate(m_coverage);
            collector.enumerate(m_receiver);
        }

        @Override
        protected void freezeAggregatedObjects() {
            super.freezeAggregatedObjects();
            // Freezing the receiver with the scalar keeps the definition used for equality and
            // hashing from changing after the freeze.
            m_receiver.freeze();
        }

        /**
         * Returns an optimized <see cref="agi.foundation.Evaluator"/> instance that evaluates this scalar in the specified <see cref="agi.foundation.EvaluatorGroup"/>.
         * @param group The <see cref="agi.foundation.EvaluatorGroup"/> in which to create this Evaluator.
         * @return An optimized <see cref="agi.foundation.Evaluator"/> instance that evaluates this scalar in the specified <see cref="agi.foundation.EvaluatorGroup"/>.
         */
        public ScalarEvaluator getEvaluator(EvaluatorGroup evaluatorGroup) {
            return evaluatorGroup.createEvaluator(new EvaluatorGroup.Callback0<ScalarEvaluator>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
                public ScalarEvaluator invoke(EvaluatorGroup group) {
                    return createEvaluator(group);
                }
            });
        }

        @Nonnull
        private final ScalarEvaluator createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup) {
            // The tracking and DOP evaluators are built from the same receiver and coverage, so
            // both work on the same satellite set.
            CoverageSatelliteTrackingEvaluator satelliteTrackingEvaluator = CoverageSatelliteTrackingEvaluator.getEvaluator(evaluatorGroup, m_receiver, m_coverage);
            DilutionOfPrecisionEvaluator dopEvaluator = DilutionOfPrecisionEvaluator.getDopEvaluator(evaluatorGroup, m_receiver, m_coverage, true);
            // The DILIGENT persona is fixed here, and the accuracy component is chosen later by
            // m_type when the value is evaluated.
            NavigationAccuracyPredictedEvaluator navAccuracyPredictedEvaluator = new NavigationAccuracyPredictedEvaluator(evaluatorGroup,
                    m_receiver, satelliteTrackingEvaluator, dopEvaluator, m_psf, AccuracyCalculationPersona.DILIGENT);
            return new Evaluator(evaluatorGroup, navAccuracyPredictedEvaluator, m_type);
        }

        @Nonnull
        private NavigationAccuracyPredictedType m_type = NavigationAccuracyPredictedType.getDefault();

        private GpsReceiver m_receiver;

        private ValueDefinition<CoverageData> m_coverage;

        private PredictionSupportFile m_psf;

        /**
         * Wraps one NavigationAccuracyPredictedEvaluator and returns only the component named by
         * m_type.
         */
        private static final class Evaluator extends ScalarEvaluator {

            public Evaluator(@Nonnull EvaluatorGroup evaluatorGroup,
                    @Nonnull NavigationAccuracyPredictedEvaluator accuracyPredictedEvaluator, @Nonnull NavigationAccuracyPredictedType type) {
                super(evaluatorGroup);
                // The @Nonnull annotation is not enforced at run time, so null is rejected here
                // explicitly.
                if (accuracyPredictedEvaluator == null) {
                    throw new ArgumentNullException("accuracyPredictedEvaluator");
                }

                m_accuracyPredictedEvaluator = accuracyPredictedEvaluator;
                m_type = type;
            }

            private Evaluator(@Nonnull Evaluator scalarEvaluator, @Nonnull CopyContext context) {
                super(scalarEvaluator, context);
                // The shared reference set here is replaced by updateEvaluatorReferences below, so
                // the copy points at whatever the context maps the inner evaluator to.
                m_accuracyPredictedEvaluator = scalarEvaluator.m_accuracyPredictedEvaluator;
                m_type = scalarEvaluator.m_type;

                updateEvaluatorReferences(context);
            }

            /**
             * Clones the Evaluator updating references with the CopyContext.
             * @param context The object storing reference mappings used to update references to the new cloned objects.
             */
            @Override
            public void updateEvaluatorReferences(CopyContext context) {
                m_accuracyPredictedEvaluator = context.updateReference(m_accuracyPredictedEvaluator);
            }

            /**
             * Creates a copy of this Evaluator.
             * @param context The object storing reference mappings used to update
             * references to the new cloned objects.
             * @return The cloned Evaluator.
             */
            public Object clone(CopyContext context) {
                return new Evaluator(this, context);
            }

            @Nonnull
            private NavigationAccuracyPredictedType m_type = NavigationAccuracyPredictedType.getDefault();

            private boolean m_isDisposed;

            @Nonnull
            private NavigationAccuracyPredictedEvaluator m_accuracyPredictedEvaluator;

            /**
             * Releases unmanaged and, optionally, managed resources used by
             * this evaluator.
             * @param disposing true to release both managed and unmanaged resources;
             * false to release only unmanaged resources.
             */
            protected void dispose(boolean disposing) {
                // A second call does nothing, and a call with disposing false releases nothing.
                if (m_isDisposed || !disposing) return;
                m_isDisposed = true;

                // This evaluator owns the inner accuracy evaluator and closes it when it is
                // disposed.
                m_accuracyPredictedEvaluator.close();
            }

            /**
             * Gets the intervals within a given duration that this Evaluator evaluates.
             * @param coverageInterval The coverage interval.
             * @return The intervals over which this evaluator is available.
             */
            public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection coverageInterval) {
                return m_accuracyPredictedEvaluator.getAvailabilityIntervals(coverageInterval);
            }

            /**
             * Determines whether this evaluator
             * can evaluate for the specified time.
             * @param time The time for which to determine availability.
             * @return true if the evaluator
             * can evaluate for the specified time; otherwise, false.
             */
            public boolean isAvailable(@Nonnull JulianDate time) {
                return m_accuracyPredictedEvaluator.isAvailable(time);
            }

            /**
             * Gets a value indicating whether this evaluator
             * is time-varying.
             * @value true if the evaluator
             * is time-varying; otherwise, false.
             */
            public boolean getIsTimeVarying() {
                return m_accuracyPredictedEvaluator.getIsTimeVarying();
            }

            public boolean getIsThreadSafe() {
                return m_accuracyPredictedEvaluator.getIsThreadSafe();
            }

            /**
             * Evaluates the double value
             * as a Double.
             * @param time The time for which to evaluate the double value.
             * @return The evaluated double value.
             */
            public Double evaluate(@Nonnull JulianDate time) {
                // The full accuracy result is evaluated on every call, and only the component for
                // m_type is kept.
                return m_accuracyPredictedEvaluator.evaluate(time).getValueByType(m_type);
            }

            /**
             * Evaluates this property for the specified time.
             * @param time The time for which to return the property value.
             * @param derivatives The derivative orders required.
             * @return The value evaluated at the specified time.
             */
            @Nonnull
            public Motion1<Double> evaluate(@Nonnull JulianDate time, int derivatives) {
                // The requested derivative order is ignored: the result holds only the value,
                // never any derivatives.
                return new Motion1<Double>(new Double[]{evaluate(time)});
            }
        }

    }
}
