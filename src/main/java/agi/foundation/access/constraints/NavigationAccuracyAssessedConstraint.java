package agi.foundation.access.constraints;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.Motion1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.access.AccessConstraintEvaluator;
import agi.foundation.access.ConstraintQueryBuilder;
import agi.foundation.access.ISingleObjectConstraint;
import agi.foundation.access.MinimumMaximumAccessConstraint;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.AccuracyCalculationPersona;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.IGpsReceiverService;
import agi.foundation.navigation.NavigationAccuracyAssessed;
import agi.foundation.navigation.NavigationAccuracyAssessedType;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An access constraint which constrains values obtained from <see cref="NavigationAccuracyAssessed"/>.
 * Note that <see cref="NavigationAccuracyAssessedConstraint"/> may only be used with objects that implement IGpsReceiverService.
 *
 */
public class NavigationAccuracyAssessedConstraint extends MinimumMaximumAccessConstraint implements ISingleObjectConstraint
{

    /**
     * Initializes a new instance of the <see cref="NavigationAccuracyAssessedConstraint"/> class.
     */
    public NavigationAccuracyAssessedConstraint()
    {
        // Passing a null maximum leaves the maximum unset, so this constructor produces a
        // constraint with neither bound enabled and no constrained object.
        this(null, null, NavigationAccuracyAssessedType.getDefault(), null);
    }

    /**
     * Initializes a new instance of the <see cref="NavigationAccuracyAssessedConstraint"/> class.
     * Constrained object should be set before using.
     *
     * @param maximumValue {@link #getIsMaximumEnabled IsMaximumEnabled} will be set to <code>true</code>.
     * @param errorValue {@link #getValueToConstrain ValueToConstrain} init.
     * @param paf {@link #getPerformanceAssessmentFile PerformanceAssessmentFile} init.
     */
    public NavigationAccuracyAssessedConstraint(double maximumValue, @Nonnull NavigationAccuracyAssessedType errorValue, PerformanceAssessmentFile paf)
    {
        // No constrained object is given. It must be set before buildQueryEvaluator is called,
        // which rejects a null ConstrainedObject.
        this(null, maximumValue, errorValue, paf);
    }

    /**
     * Initializes a new instance of the <see cref="NavigationAccuracyAssessedConstraint"/> class.
     *
     * @param constrainedObject Object to calculate accuracy values from.
     * @param maximumValue {@link #getIsMaximumEnabled IsMaximumEnabled} will be set to <code>true</code>.
     * @param errorValue {@link #getValueToConstrain ValueToConstrain} init.
     * @param paf {@link #getPerformanceAssessmentFile PerformanceAssessmentFile} init.
     */
    public NavigationAccuracyAssessedConstraint(IServiceProvider constrainedObject, double maximumValue, @Nonnull NavigationAccuracyAssessedType errorValue, PerformanceAssessmentFile paf)
    {
        // The maximum is boxed so that the private constructor can tell a supplied value apart
        // from the null passed by the default constructor.
        this(constrainedObject, new Double(maximumValue), errorValue, paf);
    }

    /**
     * Helper constructor taking a nullable maximum value; a <code>null</code> value leaves the maximum unset.
     *
     */
    private NavigationAccuracyAssessedConstraint(IServiceProvider constrainedObject, @Nullable Double maximumValue, @Nonnull NavigationAccuracyAssessedType errorValue, PerformanceAssessmentFile paf)
    {
        // The license check runs before any field is assigned, so an unlicensed call fails before
        // an instance is set up.
        ComponentLibrary.getNavigation().validateLicense();
        // This sets where this constraint falls in the evaluation order relative to other
        // constraints.
        setEvaluationOrder(250);
        m_constrainedObject = constrainedObject;
        // Setting a maximum is what enables it. A null leaves IsMaximumEnabled as the base class
        // sets it.
        if (maximumValue != null)
        {
            setMaximumValue(maximumValue.doubleValue());
        }
        m_errorValue = errorValue;
        m_paf = paf;
    }

    /**
     * Clones the specified source.
     *
     * @param context Contains information about the source instance and how the target instance should be initialized.
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new NavigationAccuracyAssessedConstraint(this, context);
    }

    /**
     * Copy constructor
     *
     */
    protected NavigationAccuracyAssessedConstraint(@Nonnull NavigationAccuracyAssessedConstraint constraint, @Nonnull CopyContext context)
    {
        super(constraint, context);

        // The file and the constrained object go through the context so that a deep copy can
        // substitute cloned instances. The value type, persona and step size are assigned
        // directly.
        m_paf = context.updateReference(constraint.m_paf);
        m_errorValue = constraint.m_errorValue;
        m_persona = constraint.m_persona;
        m_constrainedObject = context.updateReference(constraint.m_constrainedObject);
        m_maxStepsize = constraint.m_maxStepsize;
    }

    /**
     * Check for sameness of this MinimumMaximumAccessConstraint referenced by the specified instance.
     *
     * @param constraint The instance to test for sameness.
     * @return If the specified instance is the same as the current definition.
     */
    @Override
    protected final boolean checkForSameDefinition(MinimumMaximumAccessConstraint constraint)
    {
        NavigationAccuracyAssessedConstraint otherConstraint = constraint instanceof NavigationAccuracyAssessedConstraint ? (NavigationAccuracyAssessedConstraint)constraint : null;

        // This override is final. Subclasses extend the comparison through the overload called
        // last, after every field here has matched. The file is compared item by item rather than
        // by reference.
        return otherConstraint != null &&
               areSameDefinition(m_errorValue, otherConstraint.m_errorValue) &&
               DefinitionalObject.collectionItemsAreSameDefinition(m_paf, otherConstraint.m_paf) &&
               areSameDefinition(m_persona, otherConstraint.m_persona) &&
               areSameDefinition(m_constrainedObject, otherConstraint.m_constrainedObject) &&
               areSameDefinition(m_maxStepsize, otherConstraint.m_maxStepsize) &&
               checkForSameDefinition(otherConstraint);
    }

    /**
     * Check if the specified NavigationAccuracyAssessedConstraint instance is the same.
     *
     * @param constraint the instance to test
     * @return If the specified NavigationAccuracyAssessedConstraint instance is the same.
     */
    protected boolean checkForSameDefinition(NavigationAccuracyAssessedConstraint constraint)
    {
        // Only an exact NavigationAccuracyAssessedConstraint passes. A subclass must override this
        // method, or its instances never compare as the same definition.
        return constraint != null && constraint.getClass() == NavigationAccuracyAssessedConstraint.class;
    }

    /**
     * Computes the definition hash code.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // The hash uses the same fields as checkForSameDefinition. Both must change together, so
        // that equal definitions keep equal hashes.
        return HashCode.combine(new int[] {
                                -549664079,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getCollectionHashCode(m_paf),
                                DefinitionalObject.getDefinitionHashCode(m_errorValue),
                                DefinitionalObject.getDefinitionHashCode(m_persona),
                                DefinitionalObject.getDefinitionHashCode(m_constrainedObject),
                                DefinitionalObject.getDefinitionHashCode(m_maxStepsize)
                                });
    }

    /**
     * Enumerates the dependencies objects.
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);

        // Only the constrained object is reported as a dependency. The performance assessment file
        // is not enumerated here.
        enumerator.enumerateAnyObject(m_constrainedObject);
    }

    /**
     * The object to constrain.
     * This object must provide an IGpsReceiverService.
     *
     */
    public final IServiceProvider getConstrainedObject()
    {
        return m_constrainedObject;
    }
    /**
     * Like every setter here, this throws once the object is frozen, so a frozen definition cannot
     * change.
     */
    public final void setConstrainedObject(IServiceProvider value)
    {
        throwIfFrozen();
        m_constrainedObject = value;
    }
    private IServiceProvider m_constrainedObject;

    /**
     * The value to constrain.
     */
    @Nonnull
    public final  NavigationAccuracyAssessedType getValueToConstrain()
    {
        return m_errorValue;
    }
    public final void setValueToConstrain(@Nonnull NavigationAccuracyAssessedType value)
    {
        throwIfFrozen();
        m_errorValue = value;
    }
    @Nonnull
    private NavigationAccuracyAssessedType m_errorValue = NavigationAccuracyAssessedType.getDefault();

    /**
     * The accuracy performance assessment file.
     */
    public final PerformanceAssessmentFile getPerformanceAssessmentFile()
    {
        return m_paf;
    }
    public final void setPerformanceAssessmentFile(PerformanceAssessmentFile value)
    {
        throwIfFrozen();
        m_paf = value;
    }
    private PerformanceAssessmentFile m_paf;

    /**
     * The accuracy calculation persona.
     */
    @Nonnull
    public final AccuracyCalculationPersona getCalculationPersona()
    {
        return m_persona;
    }
    public final void setCalculationPersona(@Nonnull AccuracyCalculationPersona value)
    {
        throwIfFrozen();
        m_persona = value;
    }
    @Nonnull
    private AccuracyCalculationPersona m_persona = AccuracyCalculationPersona.DILIGENT;

    /**
     * The maximum amount of time to step the performance assessment file.
     * The constraint time intervals are calculated by stepping the GPS receiver through time and evaluating the accuracy.
     */
    @Nonnull
    public final Duration getMaximumStepsize()
    {
        return m_maxStepsize;
    }
    public final void setMaximumStepsize(@Nonnull Duration value)
    {
        throwIfFrozen();
        m_maxStepsize = value;
    }
    @Nonnull
    private Duration m_maxStepsize = Duration.fromSeconds(60.0);

    /**
     * Returns a <see cref="String"/> that represents this instance.
     *
     * @return A <see cref="String"/> that represents this instance.
     */
    public String toString()
    {
        // Only the threshold values are formatted. The value type, file and persona are not shown.
        return StringHelper.format("NavigationAccuracyAssessedConstraint: MinimumValue: {0:E3}, MinimumTolerance: {1:E3}, MaximumValue: {2:E3}, MaximumTolerance: {3:E3}",
                                          getMinimumValue(),
                                          getMinimumTolerance(),
                                          getMaximumValue(),
                                          getMaximumTolerance());
    }

    /**
     * This validates the properties, resolves the GPS receiver and adds one constraint function
     * per enabled bound. Both arguments are required.
     */
    @Override
    public void buildQueryEvaluator(ConstraintQueryBuilder builder, EvaluatorGroup group)
    {
        if (builder == null)
        {
            throw new ArgumentNullException("builder");
        }
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }

        // All property checks run before the service lookup and before any evaluator is created,
        // so an invalid setup fails without adding anything to the builder.
        PropertyInvalidException.validateNonNull(getConstrainedObject(), "ConstrainedObject");

        // A zero step passes this check. Only a negative step is rejected.
        if (m_maxStepsize.getTotalSeconds() < 0.0)
        {
            throw new PropertyInvalidException("MaximumStepsize", PropertyInvalidException.PropertyCannotBeNegative);
        }

        // Minimum and maximum are only compared when both are enabled. An unset bound is never
        // checked against the other.
        if (getIsMaximumEnabled() && getIsMinimumEnabled() && getMaximumValue() < getMinimumValue())
        {
            throw new PropertyInvalidException("MaximumValue", Localization.getMaximumCannotBeLessThanMinimum());
        }

        // The constrained object must supply an IGpsReceiverService. The receiver is resolved once
        // here, when the query is built, and the evaluators are bound to it.
        IGpsReceiverService service = ServiceHelper.<IGpsReceiverService>getService(new TypeLiteral<IGpsReceiverService>() { }, getConstrainedObject());
        GpsReceiver receiver = service.getGpsReceiver();

        if (getIsMinimumEnabled())
        {
            // Non-negativity is only enforced for enabled bounds. The value of a disabled bound is
            // never checked.
            PropertyInvalidException.validateNonNegative(getMinimumValue(), "MinimumValue");
            // The minimum and maximum thresholds each get their own evaluator, so enabling both
            // adds two constraint functions. The trailing boolean is passed as computeMinimum:
            // true here for the minimum, false below for the maximum.
            builder.addConstraintFunction(group.createEvaluator(new EvaluatorGroup.Callback2<AccessConstraintEvaluator, GpsReceiver, Boolean>(this, "createEvaluator", EvaluatorGroup.class, GpsReceiver.class, boolean.class)
                                                                                           {
                                                                                               @Override
                                                                                               public AccessConstraintEvaluator invoke(EvaluatorGroup group, GpsReceiver receiver, Boolean computeMinimum)
                                                                                               {
                                                                                                   return createEvaluator(group, receiver, computeMinimum);
                                                                                               }
                                                                                           }, receiver, true));
        }

        if (getIsMaximumEnabled())
        {
            PropertyInvalidException.validateNonNegative(getMaximumValue(), "MaximumValue");
            builder.addConstraintFunction(group.createEvaluator(new EvaluatorGroup.Callback2<AccessConstraintEvaluator, GpsReceiver, Boolean>(this, "createEvaluator", EvaluatorGroup.class, GpsReceiver.class, boolean.class)
                                                                                           {
                                                                                               @Override
                                                                                               public AccessConstraintEvaluator invoke(EvaluatorGroup group, GpsReceiver receiver, Boolean computeMinimum)
                                                                                               {
                                                                                                   return createEvaluator(group, receiver, computeMinimum);
                                                                                               }
                                                                                           }, receiver, false));
        }
    }

    @Nonnull
    private AccessConstraintEvaluator createEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver, boolean computeMinimum)
    {
        // A new navigation evaluator is created in the given group for each threshold evaluator.
        // It uses the file and persona current at build time, so later changes to the constraint
        // do not affect evaluators already built.
        agi.foundation.Evaluator<NavigationAccuracyAssessed> navEvaluator = receiver.getNavigationAccuracyAssessedEvaluator(getPerformanceAssessmentFile(), getCalculationPersona(), group);
        return new Evaluator(group, this, computeMinimum, navEvaluator);
    }

    /**
     * Represents an evaluator for <see cref="NavigationAccuracyAssessedConstraint"/> instances.
     * @see agi.foundation.access.AccessConstraintEvaluator
     */
    private static final class Evaluator extends MinimumMaximumAccessConstraint.MinMaxThresholdEvaluator
    {
        @Nonnull
        private NavigationAccuracyAssessedType m_errorValue = NavigationAccuracyAssessedType.getDefault();

        @Nonnull
        private agi.foundation.Evaluator<NavigationAccuracyAssessed> m_navEvaluator;

        @Nonnull
        private Duration m_maxStep = new Duration();

        /**
         * Initializes a new instance of the Evaluator class.
         *
         * @param group The <see cref="EvaluatorGroup"/> to which this evaluator belongs.
         * @param constraint The constraint from which this evaluator is created.
         * @param minThreshold Whether this is a minimum threshold evaluator.
         * @param navEvaluator The NavigationAccuracyAssessed evaluator.
         */
        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull NavigationAccuracyAssessedConstraint constraint, boolean minThreshold, @Nonnull agi.foundation.Evaluator<NavigationAccuracyAssessed> navEvaluator)
        {
            super(group, constraint, minThreshold);
            // The null check runs after the base constructor, so the base class sees the group and
            // constraint even when this argument is rejected.
            if (navEvaluator == null)
            {
                throw new ArgumentNullException("navEvaluator");
            }

            m_navEvaluator = navEvaluator;
            // The value type and step size are captured when the evaluator is built. Later changes
            // to the constraint do not reach an existing evaluator.
            m_errorValue = constraint.getValueToConstrain();
            m_maxStep = constraint.getMaximumStepsize();
        }

        /**
         * Initializes a new instance of the Evaluator class.
         *
         * @param evaluator Source for the clone.
         * @param context An object describing how the clone should be initialized.
         */
        private Evaluator(@Nonnull Evaluator evaluator, @Nonnull CopyContext context)
        {
            super(evaluator, context);
            m_errorValue = evaluator.m_errorValue;
            m_navEvaluator = evaluator.m_navEvaluator;
            m_maxStep = evaluator.m_maxStep;
            // The copied navigation evaluator reference still points at the source's evaluator
            // until it is remapped here through the context.
            updateEvaluatorReferences(context);
        }

        /**
         * Updates any internal evaluator references to their cloned counterpart.
         *
         * @param context An object describing how the clone should be initialized.
         *
         * <b>Remarks</b><para>When evaluators are cloned they maintain references to other evaluators. During clone
         * their references are flagged as needing to be updated by the clone process. After clone,
         * <see cref="IEvaluator.UpdateEvaluatorReferences"/> is called to do that reference mapping.</para>
         */
        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_navEvaluator = context.updateReference(m_navEvaluator);
        }

        /**
         * Copies this evaluator's data into a new instance, optionally using a remap operation.
         *
         * @param context An object describing how the clone should be initialized.
         */
        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        /**
         * Disposes of the object's resources.
         *
         * @param disposing If disposing equals true, the method has been called directly or indirectly by a user's code. Managed and unmanaged resources can be disposed. If disposing equals false, the method has been called by the runtime from inside the finalizer and only unmanaged resources can be disposed.
         */
        @Override
        protected void dispose(boolean disposing)
        {
            // The guard ensures the navigation evaluator is closed only once, and only on an
            // explicit dispose, never from a finalizer pass.
            if (!m_isDisposed && disposing)
            {
                m_isDisposed = true;
                m_navEvaluator.close();
            }
        }

        private boolean m_isDisposed;

        /**
         * Returns the evaluator's availability intervals, optionally limiting the interval to the portion contained within a time interval.
         *
         * @param interval Interval to optionally limit the available query results.
         */
        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection interval)
        {
            // Availability, time variance and thread safety are all taken from the navigation
            // evaluator, since every value is computed from its output.
            return m_navEvaluator.getAvailabilityIntervals(interval);
        }

        /**
         * Returns a value indicating whether the evaluator is available on the specified date.
         *
         * @param date The date.
         *
         * @return <code>true</code> if the evaluator is available on the specified date; otherwise, <code>false</code>.
         */
        @Override
        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return m_navEvaluator.isAvailable(date);
        }

        /**
         * Gets a value indicating whether the evaluator returns data that varies in time.
         */
        @Override
        public boolean getIsTimeVarying()
        {
            return m_navEvaluator.getIsTimeVarying();
        }

        /**
         * Gets a value indicating whether this evaluator is thread safe and can be called concurrently.
         */
        @Override
        public boolean getIsThreadSafe()
        {
            return m_navEvaluator.getIsThreadSafe();
        }

        /**
         * Gets a suggested sample time for this evaluator when sampling a segmented output.
         *
         * @param currentTime The current time.
         */
        @Nonnull
        @Override
        public JulianDate getNextSampleSuggestion(@Nonnull JulianDate currentTime)
        {
            // Samples advance by a fixed MaximumStepsize instead of anything the navigation
            // evaluator suggests. With the default 60 s, a current time t gives t + 60 s. A zero
            // step, which buildQueryEvaluator allows, returns currentTime itself.
            return currentTime.add(m_maxStep);
        }

        /**
         * Evaluates the function value at the specified date.
         *
         * @param date The date.
         *
         * @return The value of the function at the specified date.
         */
        @Override
        public Double evaluate(@Nonnull JulianDate date)
        {
            // Call evaluate on the NavigationAccuracyAssessed evaluator.
            NavigationAccuracyAssessed navAccuracy = m_navEvaluator.evaluate(date);

            // Axis components (X, Y, Z) are taken as absolute values, so a bound applies to error
            // size in either direction; for example, an X error of -3.2 is compared as 3.2.
            // Position, time and XY values are passed through unchanged. This is why
            // buildQueryEvaluator requires both thresholds to be non-negative.
            double constraintValue = 0.0;
            switch (m_errorValue)
            {
                case POSITION_SIGNAL_IN_SPACE:
                    constraintValue = navAccuracy.getPositionSignalInSpace();
                    break;
                case POSITION_SIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = navAccuracy.getPositionSignalInSpaceOneSigma();
                    break;
                case POSITION_TOTAL:
                    constraintValue = navAccuracy.getPositionTotal();
                    break;
                case TIME_SIGNAL_IN_SPACE:
                    constraintValue = navAccuracy.getTimeSignalInSpace();
                    break;
                case TIME_SIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = navAccuracy.getTimeSignalInSpaceOneSigma();
                    break;
                case TIME_TOTAL:
                    constraintValue = navAccuracy.getTimeTotal();
                    break;
                case XSIGNAL_IN_SPACE:
                    constraintValue = Math.abs(navAccuracy.getXSignalInSpace());
                    break;
                case XSIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = Math.abs(navAccuracy.getXSignalInSpaceOneSigma());
                    break;
                case XTOTAL:
                    constraintValue = Math.abs(navAccuracy.getXTotal());
                    break;
                case XYSIGNAL_IN_SPACE:
                    constraintValue = navAccuracy.getXYSignalInSpace();
                    break;
                case XYSIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = navAccuracy.getXYSignalInSpaceOneSigma();
                    break;
                case XYTOTAL:
                    constraintValue = navAccuracy.getXYTotal();
                    break;
                case YSIGNAL_IN_SPACE:
                    constraintValue = Math.abs(navAccuracy.getYSignalInSpace());
                    break;
                case YSIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = Math.abs(navAccuracy.getYSignalInSpaceOneSigma());
                    break;
                case YTOTAL:
                    constraintValue = Math.abs(navAccuracy.getYTotal());
                    break;
                case ZSIGNAL_IN_SPACE:
                    constraintValue = Math.abs(navAccuracy.getZSignalInSpace());
                    break;
                case ZSIGNAL_IN_SPACE_ONE_SIGMA:
                    constraintValue = Math.abs(navAccuracy.getZSignalInSpaceOneSigma());
                    break;
                case ZTOTAL:
                    constraintValue = Math.abs(navAccuracy.getZTotal());
                    break;
                default:
                    // Reached only by a NavigationAccuracyAssessedType value that has no case
                    // above. Adding a new value to that type needs a case here, or evaluation
                    // throws at run time.
                    throw new UnsupportedCaseException();
            }

            // The selected accuracy value is handed to the base threshold evaluator, which turns
            // it into the constraint value for this evaluator's bound.
            return getConstraintValueFromFunctionValue(constraintValue);
        }

        /**
         * Evaluates one derivative of the function value at the specified date.
         *
         * @param date The date on which to evaluate.
         * @param derivativeCount The number of derivatives to compute.
         */
        @Nonnull
        @Override
        public Motion1<Double> evaluate(@Nonnull JulianDate date, int derivativeCount)
        {
            // derivativeCount is ignored and only the value itself is returned, so callers always
            // receive zero derivatives.
            return new Motion1<Double>(evaluate(date));
        }

    }

}
