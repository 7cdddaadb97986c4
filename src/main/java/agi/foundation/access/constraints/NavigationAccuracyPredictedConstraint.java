/*
 * An access constraint that keeps a predicted GPS navigation error for one constrained object
 * inside a minimum/maximum range. buildQueryEvaluator checks the settings, finds the GpsReceiver
 * through the constrained object's IGpsReceiverService, and registers one evaluator for each
 * enabled threshold. Each evaluator takes a NavigationAccuracyPredicted sample from the receiver's
 * prediction evaluator and picks the component named by the error type. It uses the magnitude for
 * one-dimensional components, rescales the value to the configured confidence percent, and hands
 * it to the base threshold logic. The error type, percent and step size are read into the
 * evaluator once, when it is built.
 */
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
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.AccuracyCalculationPersona;
import agi.foundation.navigation.ConfidenceInterval;
import agi.foundation.navigation.ConfidenceIntervalVariableDimension;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.IGpsReceiverService;
import agi.foundation.navigation.NavigationAccuracyPredicted;
import agi.foundation.navigation.NavigationAccuracyPredictedType;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

public class NavigationAccuracyPredictedConstraint extends MinimumMaximumAccessConstraint implements ISingleObjectConstraint {
    /**
     * Leaves the maximum unset, the percent at its field default of 95, and the constrained object
     * and support file null. A constrained object must be set before buildQueryEvaluator, which
     * rejects a null one.
     */
    public NavigationAccuracyPredictedConstraint()
    {
        this(null, null, NavigationAccuracyPredictedType.getDefault(), null, null);
    }

    /**
     * Has no constrained object, so setConstrainedObject must be called before evaluators are
     * built.
     */
    public NavigationAccuracyPredictedConstraint(double maximum, NavigationAccuracyPredictedType error, int calculateWithConfidencePercent, PredictionSupportFile file)
    {
        this(null, maximum, error, calculateWithConfidencePercent, file);
    }

    public NavigationAccuracyPredictedConstraint(IServiceProvider constrainedObject, double maximum, NavigationAccuracyPredictedType error, int calculateWithConfidencePercent, PredictionSupportFile file)
    {
        // Boxes the primitives so the shared private constructor can tell supplied values from
        // absent ones; null means keep the existing default.
        this(constrainedObject, new Double(maximum), error, new Integer(calculateWithConfidencePercent), file);
    }

    /**
     * Copy constructor. The support file and constrained object go through the context so a deep
     * copy can remap them; the enum, int, Duration and persona settings are copied as they stand.
     */
    protected NavigationAccuracyPredictedConstraint(NavigationAccuracyPredictedConstraint other, CopyContext context) {
        super(other, context);
        m_errorValue = other.m_errorValue;
        m_percent = other.m_percent;
        m_psf = context.updateReference(other.m_psf);
        m_constrainedObject = context.updateReference(other.m_constrainedObject);
        m_maxStepsize = other.m_maxStepsize;
        m_persona = other.m_persona;
    }

    private NavigationAccuracyPredictedConstraint(IServiceProvider constrainedObject, Double maximum, NavigationAccuracyPredictedType error,
                                                  Integer calculateWithConfidencePercent,
                                                  PredictionSupportFile file)
    {
        // Every public constructor reaches this one, so each new instance checks the navigation
        // license. Instances built by the copy constructor skip this check.
        ComponentLibrary.getNavigation().validateLicense();

        this.setEvaluationOrder(250);

        m_constrainedObject = constrainedObject;

        // Only a supplied maximum is passed to the base class; with null, the base class keeps its
        // own maximum setting.
        if (maximum != null) this.setMaximumValue(maximum);

        m_errorValue = error;

        // With null the field keeps its default of 95. A value passed here skips the 1 to 100
        // range check that setPercentConfidence applies.
        if (calculateWithConfidencePercent != null) m_percent = calculateWithConfidencePercent;

        m_psf = file;
    }

    public Object clone(CopyContext context) {
        return new NavigationAccuracyPredictedConstraint(this, context);
    }

    @Override
    protected final boolean checkForSameDefinition(MinimumMaximumAccessConstraint other) {
        // Two constraints match only if every setting that affects evaluation matches. That covers
        // the object, error type, step size, percent, persona and support file, plus the overload
        // below.
        NavigationAccuracyPredictedConstraint navAccuracyConstraint = other instanceof NavigationAccuracyPredictedConstraint ? (NavigationAccuracyPredictedConstraint)other : null;

        return navAccuracyConstraint != null &&
                areSameDefinition(m_constrainedObject, navAccuracyConstraint.m_constrainedObject) &&
                areSameDefinition(m_errorValue, navAccuracyConstraint.m_errorValue) &&
                areSameDefinition(m_maxStepsize, navAccuracyConstraint.m_maxStepsize) &&
                areSameDefinition(m_percent, navAccuracyConstraint.m_percent) &&
                areSameDefinition(m_persona, navAccuracyConstraint.m_persona) &&
                collectionItemsAreSameDefinition(m_psf, navAccuracyConstraint.m_psf) &&
                checkForSameDefinition(navAccuracyConstraint);
    }

    /**
     * Subclass hook. This version accepts only an instance of exactly this class, so a subclass
     * instance never matches unless the subclass overrides it.
     */
    protected boolean checkForSameDefinition(NavigationAccuracyPredictedConstraint constraint) {
        return constraint != null &&
                constraint.getClass() == NavigationAccuracyPredictedConstraint.class;
    }

    protected int computeCurrentDefinitionHashCode()
    {
        // Combines the same fields that checkForSameDefinition compares, so equal definitions give
        // equal hashes. A new definitional field must be added in both places.
        return HashCode.combine(948552859, super.computeCurrentDefinitionHashCode(),
                DefinitionalObject.getDefinitionHashCode(m_errorValue),
                DefinitionalObject.getDefinitionHashCode(m_constrainedObject),
                DefinitionalObject.getDefinitionHashCode(m_maxStepsize),
                getDefinitionHashCode(m_percent),
                DefinitionalObject.getDefinitionHashCode(m_persona),
                DefinitionalObject.getCollectionHashCode(m_psf));
    }

    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        // Only the constrained object is enumerated on top of the base dependencies; the support
        // file is not.
        enumerator.enumerateAnyObject(m_constrainedObject);
    }

    public final IServiceProvider getConstrainedObject() {
        return m_constrainedObject;
    }

    public final void setConstrainedObject(IServiceProvider value) {
        throwIfFrozen();

        m_constrainedObject = value;
    }

    @Nonnull
    public final NavigationAccuracyPredictedType getValueToConstrain() {
        return m_errorValue;
    }

    public final void setValueToConstrain(@Nonnull NavigationAccuracyPredictedType value) {
        throwIfFrozen();

        m_errorValue = value;
    }

    public final PredictionSupportFile getPredictionSupportFile() {
        return m_psf;
    }

    public final void setPredictionSupportFile(PredictionSupportFile value) {
        throwIfFrozen();

        m_psf = value;
    }

    public final int getPercentConfidence() {
        return m_percent;
    }

    public final void setPercentConfidence(int value) {
        throwIfFrozen();

        // The allowed range is 1 to 100 inclusive. For example, 100 is accepted, while 0 and 101
        // throw. The frozen check runs first, so a frozen instance throws for any value.
        if (value <= 0 || value > 100) throw new ArgumentOutOfRangeException("value", Localization.getConfidenceLevelMustBeWithinRange());

        m_percent = value;
    }

    @Nonnull
    public final AccuracyCalculationPersona getCalculationPersona() {
        return m_persona;
    }

    public final void setCalculationPersona(@Nonnull AccuracyCalculationPersona value) {
        throwIfFrozen();

        m_persona = value;
    }

    @Nonnull
    public final Duration getMaximumStepsize() {
        return m_maxStepsize;
    }

    public final void setMaximumStepsize(@Nonnull Duration value) {
        throwIfFrozen();

        m_maxStepsize = value;
    }

    public String toString()
    {
        // Reports only the base minimum/maximum values and tolerances, each in exponential form
        // with three decimals. The navigation settings are not included.
        return StringHelper.format("NavigationAccuracyPredictedConstraint: MinimumValue: {0:E3}, MinimumTolerance: {1:E3}, MaximumValue: {2:E3}, MaximumTolerance: {3:E3}",
               getMinimumValue(),
               getMinimumTolerance(),
               getMaximumValue(),
               getMaximumTolerance());
    }

    /**
     * The checks run in order: non-null arguments, then a non-null constrained object, a
     * non-negative step size, and maximum not below minimum when both are enabled. All of them run
     * before the receiver lookup, so a bad setting fails before any service is requested.
     */
    public void buildQueryEvaluator(ConstraintQueryBuilder builder, EvaluatorGroup group) {
        if (builder == null) {
            throw new ArgumentNullException("builder");
        }
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        PropertyInvalidException.validateNonNull(getConstrainedObject(), "ConstrainedObject");
        if (m_maxStepsize.getTotalSeconds() < 0)
            throw new PropertyInvalidException("MaximumStepsize", PropertyInvalidException.PropertyCannotBeNegative);
        if (getIsMaximumEnabled() && getIsMinimumEnabled() && getMaximumValue() < getMinimumValue())
            throw new PropertyInvalidException("MaximumValue", Localization.getMaximumCannotBeLessThanMinimum());

        // Throws with a localized message naming IGpsReceiverService if the constrained object
        // does not provide that service.
        GpsReceiver gpsReceiver = ServiceHelper.getService(new TypeLiteral<IGpsReceiverService>() {}, getConstrainedObject(),
                Localization.gpsReceiverDoesNotHaveService(IGpsReceiverService.class)).getGpsReceiver();

        if (getIsMinimumEnabled()) {
            // The minimum is checked for negativity only when it is enabled; a disabled minimum
            // may hold any value.
            PropertyInvalidException.validateNonNegative(getMinimumValue(), "MinimumValue");
            builder.addConstraintFunction(
                    group.createEvaluator(
                            new EvaluatorGroup.Callback2<AccessConstraintEvaluator, GpsReceiver, Boolean>(this, "createEvaluator", new Class[] {EvaluatorGroup.class, GpsReceiver.class, boolean.class}) {
                                public AccessConstraintEvaluator invoke(EvaluatorGroup group, GpsReceiver gpsReceiver, Boolean isMinimumThreshold) {
                                    return NavigationAccuracyPredictedConstraint.this.createEvaluator(group, gpsReceiver, isMinimumThreshold);
                                }
                            }, gpsReceiver, true)
            );
        }

        if (getIsMaximumEnabled()) {
            PropertyInvalidException.validateNonNegative(getMaximumValue(), "MaximumValue");

            builder.addConstraintFunction(
                    group.createEvaluator(
                            new EvaluatorGroup.Callback2<AccessConstraintEvaluator, GpsReceiver, Boolean>(this, "createEvaluator", new Class[] {EvaluatorGroup.class, GpsReceiver.class, boolean.class}) {
                                public AccessConstraintEvaluator invoke(EvaluatorGroup group, GpsReceiver gpsReceiver, Boolean isMinimumThreshold) {
                                    return NavigationAccuracyPredictedConstraint.this.createEvaluator(group, gpsReceiver, isMinimumThreshold);
                                }
                            }, gpsReceiver, false)
            );
        }
    }

    @Nonnull
    private AccessConstraintEvaluator createEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver gpsReceiver, boolean isMinimumThreshold) {
        agi.foundation.Evaluator<NavigationAccuracyPredicted> gpsReceiverPredEvaluator =
                gpsReceiver.getNavigationAccuracyPredictedEvaluator(getPredictionSupportFile(), getCalculationPersona(), group);

        return new Evaluator(group, this, isMinimumThreshold, gpsReceiverPredEvaluator);
    }

    /**
     * Turns the receiver's full prediction into the single scalar the base min/max threshold logic
     * compares. Availability and thread-safety questions go to the wrapped prediction evaluator.
     */
    private static final class Evaluator extends MinimumMaximumAccessConstraint.MinMaxThresholdEvaluator {
        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull NavigationAccuracyPredictedConstraint constraint, boolean isMinimumThreshold, @Nonnull agi.foundation.Evaluator<NavigationAccuracyPredicted> navEvaluator) {
            super(group, constraint, isMinimumThreshold);
            if (navEvaluator == null)
                throw new ArgumentNullException("navEvaluator");
            m_navEvaluator = navEvaluator;
            // Reads the constraint's settings into this evaluator. Changing the constraint
            // afterwards does not change an evaluator that already exists.
            m_errorValue = constraint.getValueToConstrain();
            m_percent = constraint.getPercentConfidence();
            m_maxStep = constraint.getMaximumStepsize();
        }

        private Evaluator(@Nonnull Evaluator other, @Nonnull CopyContext context) {
            super(other, context);
            m_errorValue = other.m_errorValue;
            m_navEvaluator = other.m_navEvaluator;
            m_percent = other.m_percent;
            m_maxStep = other.m_maxStep;
            // Points the copy at the context's copy of the prediction evaluator rather than the
            // one shared with the source.
            updateEvaluatorReferences(context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context) {
            m_navEvaluator = context.updateReference(m_navEvaluator);
        }

        @Override
        public Object clone(CopyContext context) {
            return new Evaluator(this, context);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            // The flag makes repeated disposal harmless, so the wrapped evaluator is closed only
            // once.
            if (!m_isDisposed && disposing)
            {
                m_isDisposed = true;
                m_navEvaluator.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeIntervals) {
            // Availability, time variance and thread safety all come from the wrapped evaluator,
            // because this class only transforms its output.
            return m_navEvaluator.getAvailabilityIntervals(timeIntervals);
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate date) {
            return m_navEvaluator.isAvailable(date);
        }

        @Override
        public boolean getIsTimeVarying() {
            return m_navEvaluator.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe() {
            return m_navEvaluator.getIsThreadSafe();
        }

        @Nonnull
        public JulianDate getNextSampleSuggestion(@Nonnull JulianDate time) {
            // Steps forward by a fixed amount. For example, with the constraint's default of 60
            // seconds, a sample at time t suggests the next one at t + 60 s.
            return time.add(m_maxStep);
        }

        public Double evaluate(@Nonnull JulianDate time)
        {
            // Takes one prediction sample, selects the component, records its dimension count, and
            // converts it to the requested confidence level.
            NavigationAccuracyPredicted predicted = m_navEvaluator.evaluate(time);

            double result = 0;
            // This default is always overwritten, because every case that does not throw assigns a
            // dimension.
            ConfidenceIntervalVariableDimension variableDimension = ConfidenceIntervalVariableDimension.getDefault();

            // Horizontal XY errors use two dimensions and position errors three. Time and
            // single-axis X, Y or Z errors use one.
            switch (m_errorValue)
            {
                case XYTOTAL:
                    result = predicted.getXYTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.TWO;
                    break;
                case XYSIGNAL_IN_SPACE:
                    result = predicted.getXYSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.TWO;
                    break;
                case POSITION_TOTAL:
                    result = predicted.getPositionTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.THREE;
                    break;
                case POSITION_SIGNAL_IN_SPACE:
                    result = predicted.getPositionSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.THREE;
                    break;
                case TIME_TOTAL:
                    result = predicted.getTimeTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case TIME_SIGNAL_IN_SPACE:
                    result = predicted.getTimeSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case XTOTAL:
                    result = predicted.getXTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case XSIGNAL_IN_SPACE:
                    result = predicted.getXSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case YTOTAL:
                    result = predicted.getYTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case YSIGNAL_IN_SPACE:
                    result = predicted.getYSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case ZTOTAL:
                    result = predicted.getZTotal();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                case ZSIGNAL_IN_SPACE:
                    result = predicted.getZSignalInSpace();
                    variableDimension = ConfidenceIntervalVariableDimension.ONE;
                    break;
                default:
                    // Any error type not listed above cannot be evaluated and throws.
                    throw new UnsupportedCaseException();
            }

            // One-dimensional errors are constrained by magnitude.
            if (variableDimension == ConfidenceIntervalVariableDimension.ONE) result = Math.abs(result);

            // Rescales the error to the m_percent confidence level for the chosen dimension count.
            // For example, with the default of 95 and POSITION_TOTAL, the three-dimensional
            // conversion is used.
            result = new ConfidenceInterval().convertToGlobalPositioningSystemConfidence(result, m_percent, variableDimension);

            // The base class turns the scaled error into the value compared against this
            // evaluator's minimum or maximum threshold.
            return getConstraintValueFromFunctionValue(result);
        }

        public Motion1<Double> evaluate(@Nonnull JulianDate time, int order)
        {
            // The requested order is ignored: only the value is returned, with no derivatives,
            // whatever order is asked for.
            return new Motion1<Double>(evaluate(time));
        }

        @Nonnull
        private NavigationAccuracyPredictedType m_errorValue = NavigationAccuracyPredictedType.getDefault();
        private int m_percent;
        @Nonnull
        private Duration m_maxStep = new Duration();
        /**
         * Set when dispose first runs with disposing true, so the wrapped evaluator is not closed
         * a second time.
         */
        private boolean m_isDisposed;
        @Nonnull
        private agi.foundation.Evaluator<NavigationAccuracyPredicted> m_navEvaluator;
    }

    @Nonnull
    private NavigationAccuracyPredictedType m_errorValue = NavigationAccuracyPredictedType.getDefault();

    /**
     * May be null; it is passed as is to the receiver when the prediction evaluator is created.
     */
    private PredictionSupportFile m_psf;

    @Nonnull
    private AccuracyCalculationPersona m_persona = AccuracyCalculationPersona.DILIGENT;

    /**
     * Used when no percent is supplied; the setter keeps later values between 1 and 100.
     */
    private int m_percent = 95;

    @Nonnull
    private Duration m_maxStepsize = Duration.fromSeconds(60.0);

    /**
     * Must be non-null and provide IGpsReceiverService by the time buildQueryEvaluator runs.
     */
    private IServiceProvider m_constrainedObject;
}
