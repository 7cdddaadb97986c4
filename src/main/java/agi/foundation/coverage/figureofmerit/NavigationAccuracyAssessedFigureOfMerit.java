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
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.infrastructure.ValueDefinition;
import agi.foundation.navigation.AccuracyCalculationPersona;
import agi.foundation.navigation.CoverageSatelliteTrackingEvaluator;
import agi.foundation.navigation.DilutionOfPrecisionEvaluator;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.IGpsReceiverService;
import agi.foundation.navigation.NavigationAccuracyAssessedEvaluator;
import agi.foundation.navigation.NavigationAccuracyAssessedType;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

    /** 
 Figure of merit that computes assessed navigation accuracy for coverage
 from performance assessment data.
*/
    public class NavigationAccuracyAssessedFigureOfMerit implements IFigureOfMeritDefinition
    {
        /** 
 Initializes a new instance of the <see cref="NavigationAccuracyAssessedFigureOfMerit"/> class.
*/
        public NavigationAccuracyAssessedFigureOfMerit()
        {
            // The default constructor leaves the assessment data null. It must be set before
            // getScalarFigureOfMerit is called, or that call throws.
            this(NavigationAccuracyAssessedType.POSITION_SIGNAL_IN_SPACE, null);
        }

        /** 
 Initializes a new instance of the <see cref="NavigationAccuracyAssessedFigureOfMerit"/> class.
 @param type The type.
 @param pafData The PerformanceAssessment file.
*/
        public NavigationAccuracyAssessedFigureOfMerit(@Nonnull NavigationAccuracyAssessedType type, PerformanceAssessmentFile pafData)
        {
            // The license check runs before any field is set, so no instance exists without a
            // valid navigation license.
            ComponentLibrary.getNavigation().validateLicense();
            m_type = type;
            m_performanceAssessmentData = pafData;
        }

        /** 
 Gets the type of Performance Assessment.
 @return The type.
*/
        @Nonnull
        public final NavigationAccuracyAssessedType getType()
        {
            return m_type;
        }

        public final void setType(@Nonnull NavigationAccuracyAssessedType value)
        {
            m_type = value;
        }

        /**
         * Both constructors overwrite this initializer, so the value here is always replaced.
         */
        @Nonnull
        private NavigationAccuracyAssessedType m_type = NavigationAccuracyAssessedType.getDefault();

        /** 
 Gets or sets the performance assessment data.
 @return The PerformanceAssessmentData.
*/
        public final PerformanceAssessmentFile getPerformanceAssessmentData()
        {
            return m_performanceAssessmentData;
        }

        public final void setPerformanceAssessmentData(PerformanceAssessmentFile value)
        {
            m_performanceAssessmentData = value;
        }

        /**
         * May be null until set; it is checked only when a scalar is requested.
         */
        private PerformanceAssessmentFile m_performanceAssessmentData;

        /** 
 Gets a value used to quantify the performance assessment data
 for a specific location and time.
 @param coverageData The coverage object that is being updated.
 @param serviceProvider A service provider that the figure of merit implementation can use
    for satisfying its dependencies.
 @return The value.
*/
        public final Scalar getScalarFigureOfMerit(ValueDefinition<CoverageData> coverageData, IServiceProvider serviceProvider)
        {
            // Only the service provider is checked; the coverage definition is passed on as given.
            if (serviceProvider == null)
            {
                throw new ArgumentNullException("coverageObject");
            }

            // The assessment data is validated before the receiver lookup. Missing data therefore
            // raises PropertyInvalidException even when the receiver service is also unavailable.
            PropertyInvalidException.validateNonNull(getPerformanceAssessmentData(), "PerformanceAssessmentData");

            // Get the GpsReceiver from the service provider.
            GpsReceiver receiver = ServiceHelper.getService(new TypeLiteral<IGpsReceiverService>() {}, serviceProvider,
                    Localization.getIGpsReceiverServiceUnavailable()).getGpsReceiver();

            // The type and data are read through the getters at this moment; later setter calls do
            // not change the returned scalar.
            return new ScalarNavigationAccuracyAssessed(coverageData, receiver, getPerformanceAssessmentData(), getType());
        }

        /** 
 PositionSignal Accuracy Assessment from Performance Assessment file data.
*/
        private static final class ScalarNavigationAccuracyAssessed extends Scalar
        {
            /** 
     Initializes a new instance of the <see cref="ScalarNavigationAccuracyAssessed"/> class.
     @param coverageObject The coverage object for which navigation accuracy data is computed.
     @param receiver The receiver.
     @param paf The PerformanceAssessment instance.
     @param type The type.
    */
            public ScalarNavigationAccuracyAssessed(ValueDefinition<CoverageData> coverageObject, GpsReceiver receiver, PerformanceAssessmentFile paf, @Nonnull NavigationAccuracyAssessedType type)
            {
                m_coverage = coverageObject;
                m_paf = paf;
                m_receiver = receiver;
                m_type = type;
            }

            /** 
     Initializes a new instance of the ScalarNavigationAccuracyAssessed class as a copy
     of another ScalarNavigationAccuracyAssessed.
     @param scalarNavigationAccuracyAssessed The instance of ScalarNavigationAccuracyAssessed to copy.
     @param context The object that controls how the clone operation is performed.
    */
            private ScalarNavigationAccuracyAssessed(@Nonnull ScalarNavigationAccuracyAssessed scalarNavigationAccuracyAssessed, @Nonnull CopyContext context)
            {
                super(scalarNavigationAccuracyAssessed, context);
                m_type = scalarNavigationAccuracyAssessed.m_type;
                m_receiver = context.updateReference(scalarNavigationAccuracyAssessed.m_receiver);
                m_coverage = context.updateReference(scalarNavigationAccuracyAssessed.m_coverage);
                // The assessment data is remapped through the context along with the receiver and
                // coverage, so a cloned graph shares the copied file.
                m_paf = context.updateReference(scalarNavigationAccuracyAssessed.m_paf);
            }

            /** 
     Creates a copy of this object.
     @param context The object that controls how the clone operation is performed.
     @return The new object that is a copy of this instance.
    */
            @Override
            public Object clone(CopyContext context)
            {
                return new ScalarNavigationAccuracyAssessed(this, context);
            }

            /** 
     See if the scalar has the same definition as given one(with given Navigation Accuracy type).
     @param scalar Scalar to compare with.
     @return True if both scalars share same definition, false otherwise.
    */
            @Override
            protected final boolean checkForSameDefinition(Scalar scalar)
            {
                // The assessment data is compared item by item as a collection.
                // getCollectionHashCode in the hash must stay paired with this collection
                // comparison.
                ScalarNavigationAccuracyAssessed other = (scalar instanceof ScalarNavigationAccuracyAssessed) ? (ScalarNavigationAccuracyAssessed)scalar : null;
                return other != null &&
                    DefinitionalObject.areSameDefinition(m_type, other.m_type) &&
                    DefinitionalObject.areSameDefinition(m_receiver, other.m_receiver) &&
                    DefinitionalObject.collectionItemsAreSameDefinition(m_paf, other.m_paf) &&
                    DefinitionalObject.areSameDefinition(m_coverage, other.m_coverage);
            }

            /** 
     Get the definition hash code for the current state of this object.  For more info
     look at {@link DefinitionalObject#getDefinitionHashCode()}.
     @return Hash code.
    */
            @Override
            protected int computeCurrentDefinitionHashCode()
            {
                // The class-specific seed keeps this hash apart from other scalars built from the
                // same parts. The assessment data uses the collection hash to match the
                // item-by-item equality check.
                return HashCode.combine(new int[]{ 
                    637710327, // class-specific seed
                    super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(m_type),
                    DefinitionalObject.getDefinitionHashCode(m_receiver),
                    DefinitionalObject.getDefinitionHashCode(m_coverage),
                    DefinitionalObject.getCollectionHashCode(m_paf)
                });
            }

            /** 
     Adds objects which this object has references to this enumerator.
     @param enumerator The object enumerator.
    */
            @Override
            public void enumerateDependencies(DependencyEnumerator enumerator)
            {
                // Only coverage and receiver are reported as dependencies; the type and assessment
                // data are not enumerated.
                super.enumerateDependencies(enumerator);

                enumerator.enumerate(m_coverage);
                enumerator.enumerate(m_receiver);
            }

            /** 
     Freezes objects which this object has references to, and which this object owns.
    */
            @Override
            protected void freezeAggregatedObjects()
            {
                super.freezeAggregatedObjects();

                // Only the receiver is frozen as an owned object.
                m_receiver.freeze();
            }

            /** 
 Gets a context bound value evaluator associated with this definition, created
 within the given evaluator group.
 @param evaluatorGroup The group in which to create the evaluator.
 @return A context bound value evaluator that can be used to evaluate the assessed navigation
    accuracy from a satellite’s point of view represented by a receiver.
*/
            @Override
            public ScalarEvaluator getEvaluator(EvaluatorGroup evaluatorGroup)
            {
                // Creating through the group, keyed on this definition and the method name, lets
                // the group cache and reuse the evaluator.
                return evaluatorGroup.createEvaluator(
                        new EvaluatorGroup.Callback0<ScalarEvaluator>(this, "createEvaluator", new Class[]{EvaluatorGroup.class})
                        {
                            @Override
                            public ScalarEvaluator invoke(EvaluatorGroup evaluatorGroup)
                            {
                                return createEvaluator(evaluatorGroup);
                            }
                        });
            }

            /**
             * The coverage tracking evaluator and the DOP evaluator are built first because the
             * accuracy evaluator consumes both. Unlike the DOP figure of merit, there is no branch
             * for a null coverage definition.
             */
            @Nonnull
            private final ScalarEvaluator createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup)
            {
                // Create a new satellite system geometry evaluator
                CoverageSatelliteTrackingEvaluator satelliteTrackingEvaluator = CoverageSatelliteTrackingEvaluator.getEvaluator(evaluatorGroup, m_receiver, m_coverage);

                // Create a new dilution of precision evaluator
                DilutionOfPrecisionEvaluator dopEvaluator = DilutionOfPrecisionEvaluator.getDopEvaluator(evaluatorGroup, m_receiver, m_coverage, true);

                // The persona is always DILIGENT here. The figure of merit's type does not reach
                // this evaluator and only selects the result component later.
                NavigationAccuracyAssessedEvaluator accuracyAssessEvaluator = new NavigationAccuracyAssessedEvaluator(evaluatorGroup, m_receiver, satelliteTrackingEvaluator, dopEvaluator, m_paf, AccuracyCalculationPersona.DILIGENT);
                return new Evaluator(evaluatorGroup, accuracyAssessEvaluator, m_type);
            }

            /** 
     The Navigation Accuracy type to be used in computing Navigation Accuracy Assessment results.
    */
            @Nonnull
            private NavigationAccuracyAssessedType m_type = NavigationAccuracyAssessedType.getDefault();

            /** 
     The receiver.
    */
            private GpsReceiver m_receiver;

            /** 
     The coverage object.
    */
            private ValueDefinition<CoverageData> m_coverage;

            /** 
     The Performance Assessment Data.
    */
            private PerformanceAssessmentFile m_paf;

            /** 
     Navigation Accuracy Assessed evaluator implementation.
    */
            private static final class Evaluator extends ScalarEvaluator
            {
                /** 
     Initializes a new instance of the <see cref="Evaluator"/> class.
     @param evaluatorGroup The group in which the evaluator is created.
     @param accuracyEvaluator The Performance Assessment data accuracy Evaluator.
     @param type The navigation accuracy type.
    */
                public Evaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull NavigationAccuracyAssessedEvaluator accuracyEvaluator, @Nonnull NavigationAccuracyAssessedType type)
                {
                    super(evaluatorGroup);
                    // The annotation is not enforced at run time, so null is rejected explicitly.
                    if (accuracyEvaluator == null) {
                        throw new ArgumentNullException("accuracyAssessedEvaluator");
                    }
                    m_accuracyAssessedEvaluator = accuracyEvaluator;
                    m_type = type;
                }

                /** 
     Initializes a new instance of the <see cref="Evaluator"/> class as a copy of another.
     @param scalarNavigationAccuracyAssessedEvaluator The navigation accuracy scalar evaluator to copy.
     @param context The object that controls how the clone operation is performed.
    */
                private Evaluator(@Nonnull Evaluator scalarNavigationAccuracyAssessedEvaluator, @Nonnull CopyContext context)
                {
                    super(scalarNavigationAccuracyAssessedEvaluator, context);
                    // The copy first takes the same accuracy evaluator reference, then
                    // updateEvaluatorReferences swaps it for the context's copy when one exists.
                    m_accuracyAssessedEvaluator = scalarNavigationAccuracyAssessedEvaluator.m_accuracyAssessedEvaluator;
                    m_type = scalarNavigationAccuracyAssessedEvaluator.m_type;
                    updateEvaluatorReferences(context);
                }

                /** 
     Update instance's references if necessary.
     @param context the copy context.
    */
                @Override
                public void updateEvaluatorReferences(CopyContext context)
                {
                    m_accuracyAssessedEvaluator = context.updateReference(m_accuracyAssessedEvaluator);
                }

                /** 
     Creates a copy of this object.
     @param context The object that controls how the clone operation is performed.
     @return A new evaluator that is a copy of this instance.
    */
                @Override
                public Object clone(CopyContext context)
                {
                    return new Evaluator(this, context);
                }

                /** 
     Disposes of the evaluator.
     @param disposing true if the evaluator is disposing.
    */
                @Override
                protected void dispose(boolean disposing)
                {
                    // The flag makes dispose run only once. The accuracy evaluator is treated as
                    // owned and closed only on the disposing path.
                    if (!m_isDisposed && disposing)
                    {
                        m_isDisposed = true;
                        m_accuracyAssessedEvaluator.close();
                    }
                }

                /** 
 Gets the availability intervals of the GPS positioning.
 @param searchIntervals Search for availability of GPS positioning within this interval.
 @return A collection of intervals in which this evaluator is available.
*/
                @Override
                public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection searchIntervals)
                {
                    // Availability, thread safety and time variation all come from the accuracy
                    // evaluator, since this evaluator adds only the type.
                    return m_accuracyAssessedEvaluator.getAvailabilityIntervals(searchIntervals);
                }

                /** 
 Returns whether the evaluator is available at the specified time.  If the
 evaluator is time-varying, its valid availability intervals are available
 through the EvaluatorGroup that manages its lifetime.
 @param time Julian date specifying the time.
 @return Is the evaluator available at the specified time.
*/
                @Override
                public boolean isAvailable(@Nonnull JulianDate time)
                {
                    return m_accuracyAssessedEvaluator.isAvailable(time);
                }

                /** 
     Gets a value indicating whether this evaluator is safe to use from multiple threads,
     as reported by the underlying navigation accuracy evaluator.
    */
                @Override
                public boolean getIsThreadSafe()
                {
                    return m_accuracyAssessedEvaluator.getIsThreadSafe();
                }

                /** 
     Gets a value indicating whether the evaluated value changes with time,
     as reported by the underlying navigation accuracy evaluator.
    */
                @Override
                public boolean getIsTimeVarying()
                {
                    return m_accuracyAssessedEvaluator.getIsTimeVarying();
                }

                /** 
     Calculates the scalar value for the satellite at this given epoch.
     @param time Epoch to evaluate the measurement at.
     @return The Performance Assessment data value of the satellite at this given epoch.
    */
                @Override
                public Double evaluate(@Nonnull JulianDate time)
                {
                    // The accuracy evaluator returns all components; the stored type selects the
                    // one reported.
                    return m_accuracyAssessedEvaluator.evaluate(time).getValueByType(m_type);
                }

                /** 
     Evaluate the motion with the given time.
     @param time Time at which to perform the evaluation.
     @param derivativeOrder Order of derivative to compute.
     @return Motion instance at the given time.
    */
                @Override
                @Nonnull
                public Motion1<Double> evaluate(@Nonnull JulianDate time, int derivativeOrder)
                {
                    // Only the value is produced whatever derivativeOrder is, so the motion always
                    // holds exactly one element.
                    return new Motion1<Double>(new Double[]{ evaluate(time) });
                }

                /** 
     Type of navigation accuracy data to return.
    */
                @Nonnull
                private NavigationAccuracyAssessedType m_type = NavigationAccuracyAssessedType.getDefault();

                /** 
     Whether this evaluator has become disposed.
    */
                private boolean m_isDisposed;

                /** 
     The navigation accuracy assessed evaluator.
    */
                @Nonnull
                private NavigationAccuracyAssessedEvaluator m_accuracyAssessedEvaluator;
            }
        }
    }
