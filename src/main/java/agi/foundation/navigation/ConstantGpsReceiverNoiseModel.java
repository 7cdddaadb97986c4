/*
 * Supplies a GPS receiver noise model whose one-sigma pseudorange noise is a single fixed number
 * in metres. getTotalNoiseScalar wraps that number in a private scalar, and the scalar's
 * getEvaluator builds an evaluator that returns the same number at every date. Each of the three
 * types copies the number in its copy constructor, and the model and scalar both include it in
 * definition equality and the definition hash code.
 */
package agi.foundation.navigation;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Motion1;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * A receiver noise model whose noise, the one-sigma pseudorange noise in metres, is the same constant
 * for every satellite and time.
 */
public class ConstantGpsReceiverNoiseModel extends GpsReceiverNoiseModel
{
    /**
     * Initializes a new instance.
     *
     * @param noise The one-sigma pseudorange noise, in metres.
     */
    public ConstantGpsReceiverNoiseModel(double noise)
    {
        // The field is final and has no setter, so the model's definition is fixed once it is
        // constructed.
        m_noise = noise;
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected ConstantGpsReceiverNoiseModel(@Nonnull ConstantGpsReceiverNoiseModel existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_noise = existingInstance.m_noise;
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new ConstantGpsReceiverNoiseModel(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(GpsReceiverNoiseModel other)
    {
        // The exact class is compared, not instanceof, so a subclass with the same noise is never
        // reported as the same definition as this class.
        return other != null && other.getClass() == ConstantGpsReceiverNoiseModel.class
                && areSameDefinition(m_noise, ((ConstantGpsReceiverNoiseModel) other).m_noise);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // HashCode.combine is order-dependent and starts from 17, so this gives ((17*31 + seed)*31
        // + baseHash)*31 + noiseHash, with the fixed seed always as the first term.
        return HashCode.combine(-1912648557, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_noise));
    }

    /**
     * Gets the noise, the same for every receiver and satellite.
     *
     * @param receiver The GPS receiver.
     * @param satellite The GPS satellite.
     * @return A constant scalar, in metres.
     */
    @Nonnull
    @Override
    public Scalar getTotalNoiseScalar(IServiceProvider receiver, IServiceProvider satellite)
    {
        // Neither provider is read, and each call returns a new scalar holding the same value.
        return new ConstantNoise(m_noise);
    }

    private final double m_noise;

    private static final class ConstantNoise extends Scalar
    {
        public ConstantNoise(double noise)
        {
            m_noise = noise;
        }

        private ConstantNoise(@Nonnull ConstantNoise existingInstance, @Nonnull CopyContext context)
        {
            super(existingInstance, context);
            m_noise = existingInstance.m_noise;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new ConstantNoise(this, context);
        }

        @Override
        protected final boolean checkForSameDefinition(Scalar other)
        {
            // Here instanceof is enough because ConstantNoise is final, so no subclass can match.
            return other instanceof ConstantNoise && areSameDefinition(m_noise, ((ConstantNoise) other).m_noise);
        }

        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            return HashCode.combine(581364411, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_noise));
        }

        @Override
        public ScalarEvaluator getEvaluator(EvaluatorGroup group)
        {
            // The evaluator gets the double itself rather than a reference to this scalar, so it
            // depends on no other object.
            return new Evaluator(group, m_noise);
        }

        private final double m_noise;
    }

    private static final class Evaluator extends ScalarEvaluator
    {
        public Evaluator(@Nonnull EvaluatorGroup group, double noise)
        {
            super(group);
            m_noise = noise;
        }

        private Evaluator(@Nonnull Evaluator existingInstance, @Nonnull CopyContext context)
        {
            super(existingInstance, context);
            m_noise = existingInstance.m_noise;
        }

        /**
         * Left empty because the evaluator holds only a double and refers to no other evaluators
         * that a copy context would need to replace.
         */
        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // The evaluator is available everywhere, so combined availability, as in
            // EvaluatorHelper.getAvailabilityIntervals, passes through this evaluator unchanged.
            return consideredIntervals;
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return true;
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return false;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            // It only reads a final double, so concurrent calls cannot interfere.
            return true;
        }

        @Override
        public Double evaluate(@Nonnull JulianDate date)
        {
            return m_noise;
        }

        @Nonnull
        @Override
        public Motion1<Double> evaluate(@Nonnull JulianDate date, int order)
        {
            // The order argument is not read, so the same result is built for every requested
            // order.
            return new Motion1<Double>(m_noise);
        }

        private final double m_noise;
    }
}
