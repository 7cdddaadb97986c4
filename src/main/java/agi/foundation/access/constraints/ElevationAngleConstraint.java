/*
 * Builds an access constraint that limits how high the other object of a link appears above the
 * constrained object's local horizon, in radians. The constructor stores the central body and a
 * minimum elevation. buildQueryEvaluator takes the location points of both objects and forms the
 * displacement from the constrained object to the other object. The central body turns that
 * displacement into an azimuth-elevation-range evaluator. One nested Evaluator per enabled bound
 * then reads the elevation from that shared evaluator. Availability, time variation and thread
 * safety come from the shared evaluator.
 */
package agi.foundation.access.constraints;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.MotionEvaluator1;
import agi.foundation.TypeLiteral;
import agi.foundation.access.ConstraintQueryBuilder;
import agi.foundation.access.MinimumMaximumAccessConstraint;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorTrueDisplacement;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.time.Duration;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Constrains the elevation angle, in radians, of the other object of a link above the local horizon
 * of the constrained object on a central body; e.g. the elevation mask of a receiver antenna.
 */
public class ElevationAngleConstraint extends MinimumMaximumAccessConstraint
{
    /**
     * Initializes a new instance with a minimum elevation angle.
     *
     * @param centralBody The central body whose surface defines the local horizon.
     * @param minimumElevation The minimum elevation angle, in radians.
     */
    public ElevationAngleConstraint(@Nonnull EarthCentralBody centralBody, double minimumElevation)
    {
        // A null body is rejected here rather than later, when buildQueryEvaluator would fail to
        // compute the horizon.
        if (centralBody == null)
        {
            throw new ArgumentNullException("centralBody");
        }
        m_centralBody = centralBody;
        // Only the minimum is set here; a maximum, if wanted, has to be set separately through the
        // base class.
        setMinimumValue(minimumElevation);
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected ElevationAngleConstraint(@Nonnull ElevationAngleConstraint existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        // The context may replace the body with its own copy, so cloned constraints follow
        // whatever mapping the copy uses.
        m_centralBody = context.updateReference(existingInstance.m_centralBody);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new ElevationAngleConstraint(this, context);
    }

    @Override
    protected final boolean checkForSameDefinition(MinimumMaximumAccessConstraint other)
    {
        // Requires the exact class, so an instance of a subclass never matches; the two central
        // bodies must also have the same definition.
        return other != null && other.getClass() == ElevationAngleConstraint.class
                && areSameDefinition(m_centralBody, ((ElevationAngleConstraint) other).m_centralBody);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Mixes a fixed constant with the base class hash and the body's definition hash, matching
        // the fields that checkForSameDefinition compares.
        return HashCode.combine(-1073352170, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_centralBody));
    }

    /**
     * Adds one constraint function per enabled bound on the elevation of the builder's other object,
     * seen from the builder's constrained object. Both must provide an ILocationPointService.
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

        Point observer = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, builder.getConstrainedObject()).getLocationPoint();
        Point target = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, builder.getOtherObject()).getLocationPoint();
        // The displacement runs from observer to target, so the elevation is that of the other
        // object above the constrained object's horizon.
        MotionEvaluator1<AzimuthElevationRange> aer =
                m_centralBody.getAzimuthElevationRangeEvaluator(new VectorTrueDisplacement(observer, target), group);

        // Both functions share one evaluator built from the same group; with neither bound
        // enabled, nothing is added.
        if (getIsMinimumEnabled())
        {
            // true marks the lower-bound function and false marks the upper one; each compares
            // against its own threshold.
            builder.addConstraintFunction(new Evaluator(group, this, true, aer));
        }
        if (getIsMaximumEnabled())
        {
            builder.addConstraintFunction(new Evaluator(group, this, false, aer));
        }
    }

    @Nonnull
    private final EarthCentralBody m_centralBody;

    private static final class Evaluator extends MinimumMaximumAccessConstraint.MinMaxThresholdEvaluator
    {
        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull ElevationAngleConstraint constraint, boolean isMinimumThreshold,
                         @Nonnull MotionEvaluator1<AzimuthElevationRange> aer)
        {
            super(group, constraint, isMinimumThreshold);
            m_aer = aer;
        }

        private Evaluator(@Nonnull Evaluator existingInstance, @Nonnull CopyContext context)
        {
            super(existingInstance, context);
            m_aer = existingInstance.m_aer;
            // The field is copied first and then remapped through the context, so the clone uses
            // the context's copy of the evaluator.
            updateEvaluatorReferences(context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_aer = context.updateReference(m_aer);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_aer.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return m_aer.getAvailabilityIntervals(consideredIntervals);
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return m_aer.isAvailable(date);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return m_aer.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return m_aer.getIsThreadSafe();
        }

        @Nonnull
        @Override
        public JulianDate getNextSampleSuggestion(@Nonnull JulianDate currentTime)
        {
            // The suggested step is always 60 seconds, whatever the geometry or current time.
            return currentTime.add(s_maximumStep);
        }

        @Override
        public Double evaluate(@Nonnull JulianDate date)
        {
            // For example, a line of sight with 1000 m east, 0 m north and 1000 m up gives
            // elevation atan2(1000, 1000) = π/4, about 0.785 rad, before it is turned into the
            // constraint value.
            return getConstraintValueFromFunctionValue(m_aer.evaluate(date).getElevation());
        }

        @Nonnull
        @Override
        public Motion1<Double> evaluate(@Nonnull JulianDate date, int order)
        {
            // The order is ignored: the result holds only the value, with no derivatives.
            return new Motion1<Double>(evaluate(date));
        }

        private static final Duration s_maximumStep = Duration.fromSeconds(60.0);

        @Nonnull
        private MotionEvaluator1<AzimuthElevationRange> m_aer;
    }
}
