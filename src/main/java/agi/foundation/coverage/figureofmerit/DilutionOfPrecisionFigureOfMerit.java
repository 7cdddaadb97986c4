package agi.foundation.coverage.figureofmerit;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.Motion1;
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
import agi.foundation.navigation.CoverageSatelliteTrackingEvaluator;
import agi.foundation.navigation.DilutionOfPrecisionEvaluator;
import agi.foundation.navigation.DilutionOfPrecisionType;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.IGpsReceiverService;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

    /** 
 Figure of merit that computes dilution of precision for coverage.
*/
    public class DilutionOfPrecisionFigureOfMerit implements IFigureOfMeritDefinition
    {
        /** 
 Initializes a new instance of the <see cref="DilutionOfPrecisionFigureOfMerit"/> class.
*/
        public DilutionOfPrecisionFigureOfMerit()
        {
            // The default constructor uses POSITION explicitly rather than the type's getDefault
            // value.
            this(DilutionOfPrecisionType.POSITION);
        }

        /** 
 Initializes a new instance of the <see cref="DilutionOfPrecisionFigureOfMerit"/> class.
 @param type The type.
*/
        public DilutionOfPrecisionFigureOfMerit(@Nonnull DilutionOfPrecisionType type)
        {
            // The license check runs before any field is set, so no instance exists without a
            // valid navigation license.
            ComponentLibrary.getNavigation().validateLicense();
            m_type = type;
        }

        /** 
 Gets or sets the type of the dilution of precision.
 @return The type.
*/
        @Nonnull
        public final DilutionOfPrecisionType getType()
        {
            return m_type;
        }

        public final void setType(@Nonnull DilutionOfPrecisionType value)
        {
            m_type = value;
        }

        /**
         * Both constructors overwrite this initializer, so the value here is always replaced.
         */
        @Nonnull
        private DilutionOfPrecisionType m_type = DilutionOfPrecisionType.getDefault();

        /** 
 Gets a value used to quantify the number of samples, or a value based on samples,
 for a specific location and time.
 @param coverageData The coverage object that is being updated.
 @param serviceProvider A service provider that the figure of merit implementation can use
    for satisfying its dependencies.
 @return The value.
*/
        public final Scalar getScalarFigureOfMerit(ValueDefinition<CoverageData> coverageData, IServiceProvider serviceProvider)
        {
            // Only the service provider is checked. A null coverage definition is passed on and
            // handled when the DOP evaluator is built.
            if (serviceProvider == null)
            {
                throw new ArgumentNullException("coverageObject");
            }

            // Get the GpsReceiver from the service provider.
            GpsReceiver receiver = ServiceHelper.getService(new TypeLiteral<IGpsReceiverService>() {}, serviceProvider,
                    Localization.getIGpsReceiverServiceUnavailable()).getGpsReceiver();

            // The receiver and current type are captured now; a later setType does not change
            // scalars already returned.
            return new ScalarDilutionOfPrecision(coverageData, receiver, m_type);
        }

        /** 
 Scalar Dilution Of Precision implementation.
*/
        private static final class ScalarDilutionOfPrecision extends Scalar
        {
            /** 
     Initializes a new instance of the <see cref="ScalarDilutionOfPrecision"/> class.
     @param coverageObject The coverage object for which DOP data is computed.
     @param receiver The receiver.
     @param type The type.
    */
            public ScalarDilutionOfPrecision(ValueDefinition<CoverageData> coverageObject, GpsReceiver receiver, @Nonnull DilutionOfPrecisionType type)
            {
                m_coverage = coverageObject;
                m_receiver = receiver;
                m_type = type;
            }

            /** 
     Initializes a new instance of the ScalarDilutionOfPrecision class as a copy
     of another ScalarDilutionOfPrecision.
     @param existingInstance The instance of ScalarDilutionOfPrecision to copy.
     @param context The object that controls how the clone operation is performed.
    */
            private ScalarDilutionOfPrecision(@Nonnull ScalarDilutionOfPrecision existingInstance, @Nonnull CopyContext context)
            {
                super(existingInstance, context);
                // updateReference maps the coverage and receiver to their counterparts in the copy
                // context, so a cloned graph keeps shared references pointing at shared copies.
                // The type is assigned directly.
                m_coverage = context.updateReference(existingInstance.m_coverage);
                m_receiver = context.updateReference(existingInstance.m_receiver);
                m_type = existingInstance.m_type;
            }

            /** 
     Creates a copy of this object.
     @param context The object that controls how the clone operation is performed.
     @return The new object that is a copy of this instance.
    */
            @Override
            public Object clone(CopyContext context)
            {
                return new ScalarDilutionOfPrecision(this, context);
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
                // same parts. Every field compared in checkForSameDefinition must also feed this
                // hash, or equal definitions could hash differently.
                return HashCode.combine(
                    1053659551, // class-specific seed
                    super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(m_coverage),
                    DefinitionalObject.getDefinitionHashCode(m_receiver),
                    DefinitionalObject.getDefinitionHashCode(m_type));
            }

            /** 
     See if the scalar has the same definition as given one(with given precision).
     @param scalar Scalar to compare with.
     @return True if both scalars share same definition, false otherwise.
    */
            @Override
            protected final boolean checkForSameDefinition(Scalar scalar)
            {
                // A scalar of any other class never has the same definition.
                ScalarDilutionOfPrecision sdop = (scalar instanceof ScalarDilutionOfPrecision) ? (ScalarDilutionOfPrecision)scalar : null;
                return sdop != null &&
                        DefinitionalObject.areSameDefinition(m_type, sdop.m_type) &&
                        DefinitionalObject.areSameDefinition(m_receiver, sdop.m_receiver) && 
                        DefinitionalObject.areSameDefinition(m_coverage, sdop.m_coverage);
            }

            /** 
     Adds objects which this object has references to this enumerator.
     @param enumerator The object enumerator.
    */
            @Override
            public void enumerateDependencies(DependencyEnumerator enumerator)
            {
                // Only coverage and receiver are reported as dependencies; the type is not a
                // definitional object here.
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

                // Only the receiver is frozen as an owned object; the coverage definition is left
                // as it is.
                m_receiver.freeze();
            }
            /** 
 Gets a context bound value evaluator associated with this definition, created
 within the given evaluator group.
 @param evaluatorGroup The group in which to create the evaluator.
 @return A context bound value evaluator that can be used to evaluate the DilutionOfPrecision
    from a satellite’s point of view represented by a receiver.
*/
            @Override
            public ScalarEvaluator getEvaluator(EvaluatorGroup evaluatorGroup)
            {
                // Creating through the group, keyed on this definition and the method name, lets
                // the group cache and reuse the evaluator rather than building a new one on each
                // request.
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
 Create the evaluator, with given evaluator group to support the caching of any potentially
 shared resources.
 @param evaluatorGroup The group in which to create the evaluator.
 @return Evaluator itself.
*/
            @Nonnull
            private final ScalarEvaluator createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup)
            {
                // Create a new satellite system geometry evaluator
                DilutionOfPrecisionEvaluator dopEvaluator =
                    evaluatorGroup.createEvaluator(
                        new EvaluatorGroup.Callback0<DilutionOfPrecisionEvaluator>(this, "createDopEvaluator", new Class[]{EvaluatorGroup.class})
                        {
                            @Override
                            public DilutionOfPrecisionEvaluator invoke(EvaluatorGroup group)
                            {
                                return createDopEvaluator(group);
                            }
                        });
                // The DOP evaluator is built without the type, so one group-cached DOP evaluator
                // can serve scalars of any type. The type only picks the component in
                // Evaluator.evaluate.
                return new Evaluator(evaluatorGroup, dopEvaluator, m_type);
            }

            /** 
 Create the dop evaluator that will be accessible through the evaluator group.
 @param evaluatorGroup The group in which to create the evaluator.
 @return The DilutionOfPrecision Evaluator.
*/
            @Nonnull
            private final DilutionOfPrecisionEvaluator createDopEvaluator(@Nonnull EvaluatorGroup evaluatorGroup)
            {
                agi.foundation.Evaluator satelliteTrackingIndexEvaluator;
                // With coverage data, the satellites counted come from the coverage tracking
                // evaluator; with a null coverage definition the receiver's own tracking index
                // evaluator is used instead, so this scalar also works without coverage.
                if (m_coverage != null)
                {
                    satelliteTrackingIndexEvaluator = CoverageSatelliteTrackingEvaluator.getEvaluator(evaluatorGroup, m_receiver, m_coverage);
                }
                else
                {
                    satelliteTrackingIndexEvaluator = m_receiver.getSatelliteTrackingIndexEvaluator(evaluatorGroup);
                }

                return new DilutionOfPrecisionEvaluator(evaluatorGroup, m_receiver, satelliteTrackingIndexEvaluator);
            }

            /** 
     The dilution of precision type to be used in computing dilution of precision results.
    */
            @Nonnull
            private DilutionOfPrecisionType m_type = DilutionOfPrecisionType.getDefault();

            /** 
     Receiver.
    */
            private GpsReceiver m_receiver;

            /** 
     Coverage.
    */
            private ValueDefinition<CoverageData> m_coverage;

            /** 
     The Dilution Of Precision Evaluator implementation.
    */
            private static final class Evaluator extends ScalarEvaluator
            {
                /** 
     Initializes a new instance of the <see cref="Evaluator"/> class.
     @param evaluatorGroup The group in which the evaluator is created.
     @param dopEvaluator The DilutionOfPrecision Evaluator.
     @param type The Dilution of precision type.
    */
                public Evaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull DilutionOfPrecisionEvaluator dopEvaluator, @Nonnull DilutionOfPrecisionType type)
                {
                    super(evaluatorGroup);
                    // The annotation is not enforced at run time, so null is rejected explicitly
                    // before the evaluator is stored.
                    if (dopEvaluator == null) {
                        throw new ArgumentNullException("dopEvaluator");
                    }
                    m_dopEvaluator = dopEvaluator;
                    m_type = type;
                }

                /** 
     Initializes a new instance of the <see cref="Evaluator"/> class as a copy of another.
     @param scalarDilutionOfPrecisionEvaluator The DilutionOfPrecision scalar evaluator to copy.
     @param context The object that controls how the clone operation is performed.
    */
                private Evaluator(@Nonnull Evaluator scalarDilutionOfPrecisionEvaluator, @Nonnull CopyContext context)
                {
                    super(scalarDilutionOfPrecisionEvaluator, context);
                    // The copy first takes the same DOP evaluator reference, then
                    // updateEvaluatorReferences swaps it for the context's copy when one exists.
                    // The type is assigned directly.
                    m_dopEvaluator = scalarDilutionOfPrecisionEvaluator.m_dopEvaluator;
                    m_type = scalarDilutionOfPrecisionEvaluator.m_type;
                    updateEvaluatorReferences(context);
                }

                /** 
     Update instance's references if necessary.
     @param context the copy context.
    */
                @Override
                public void updateEvaluatorReferences(CopyContext context)
                {
                    m_dopEvaluator = context.updateReference(m_dopEvaluator);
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
                    // The flag makes dispose run only once. The DOP evaluator is treated as owned
                    // and closed here, and only on the disposing path.
                    if (!m_isDisposed && disposing)
                    {
                        m_isDisposed = true;
                        m_dopEvaluator.close();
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
                    // Availability, thread safety and time variation all come from the DOP
                    // evaluator, since this evaluator adds no state beyond the type.
                    return m_dopEvaluator.getAvailabilityIntervals(searchIntervals);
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
                    return m_dopEvaluator.isAvailable(time);
                }

                /** 
     Gets a value indicating whether this evaluator is safe to use from multiple threads,
     as reported by the underlying dilution of precision evaluator.
    */
                @Override
                public boolean getIsThreadSafe()
                {
                    return m_dopEvaluator.getIsThreadSafe();
                }

                /** 
     Gets a value indicating whether the evaluated value changes with time,
     as reported by the underlying dilution of precision evaluator.
    */
                @Override
                public boolean getIsTimeVarying()
                {
                    return m_dopEvaluator.getIsTimeVarying();
                }

                /** 
     Calculates the scalar value for the satellite at this given epoch.
     @param time Epoch to evaluate the measurement at.
     @return The DilutionOfPrecision value of the satellite at this given epoch.
    */
                @Override
                public Double evaluate(@Nonnull JulianDate time)
                {
                    // The DOP evaluator returns all components; the stored type selects the one
                    // reported.
                    return m_dopEvaluator.evaluate(time).getValueByType(m_type);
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
     Type of Dop data to return.
    */
                @Nonnull
                private DilutionOfPrecisionType m_type = DilutionOfPrecisionType.getDefault();

                /** 
     Whether this evaluator has become disposed.
    */
                private boolean m_isDisposed;

                /** 
     The dilution of precision evaluator of the DilutionOfPrecision.
    */
                @Nonnull
                private DilutionOfPrecisionEvaluator m_dopEvaluator;
            }
        }
    }
