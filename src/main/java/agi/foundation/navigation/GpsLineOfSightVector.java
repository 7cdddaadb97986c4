/*
 * Defines a line-of-sight displacement from a satellite point to a receiver point, whose evaluator
 * applies an Earth-rotation adjustment. getEvaluator checks both points, then asks the group for
 * an evaluator through a callback to createEvaluator. That method builds a true displacement
 * observed in Earth-fixed axes and wraps it in the nested Evaluator. The nested Evaluator rotates
 * each sampled vector about Z by the angle the Earth turns during the light travel time, and
 * definition equality and hashing extend those of the displacement base.
 */
package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorDisplacement;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.geometry.VectorTrueDisplacement;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * A vector-valued expression which defines the line of sight between a navigation satellite and a receiver.
 */
public class GpsLineOfSightVector extends VectorDisplacement
{
    /**
     * Initializes a new instance of the {@link GpsLineOfSightVector} class.
     */
    public GpsLineOfSightVector()
    {
        // The license check runs in both public constructors; the copy constructor does not repeat
        // it.
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Initializes a new instance of the {@link GpsLineOfSightVector} class.
     * 
     * @param initialPoint the initial point.
     * @param finalPoint the final point.
     */
    public GpsLineOfSightVector(Point initialPoint, Point finalPoint)
    {
        super(initialPoint, finalPoint);

        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Copy constructor used by clone; all state is held by the base class.
     */
    protected GpsLineOfSightVector(@Nonnull GpsLineOfSightVector that, @Nonnull CopyContext copyContext)
    {
        super(that, copyContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new GpsLineOfSightVector(this, copyContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean checkForSameDefinition(VectorDisplacement other)
    {
        // Any other VectorDisplacement type, or null, counts as a different definition.
        GpsLineOfSightVector o = other instanceof GpsLineOfSightVector ? (GpsLineOfSightVector)other : null;
        return o != null && checkForSameDefinition(o);
    }

    protected boolean checkForSameDefinition(GpsLineOfSightVector other)
    {
        // Requires an exact class match, so an instance of a subclass never matches here.
        return other != null && other.getClass() == GpsLineOfSightVector.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Combines a fixed type constant with the base displacement's definition hash.
        return HashCode.combine(-716572334, super.computeCurrentDefinitionHashCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VectorEvaluator getEvaluator(EvaluatorGroup group)
    {
        // Validation runs eagerly, before the group invokes the callback, so a missing point
        // raises PropertyInvalidException here.
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }

        PropertyInvalidException.validateNonNull(getInitialPoint(), "InitialPoint");
        PropertyInvalidException.validateNonNull(getFinalPoint(), "FinalPoint");

        // The callback is bound to this instance and names createEvaluator with its single
        // EvaluatorGroup parameter.
        EvaluatorGroup.Callback0<VectorEvaluator> callback =
            new EvaluatorGroup.Callback0<VectorEvaluator>(this, "createEvaluator", new Class[] { EvaluatorGroup.class })
            {
                @Override
                public VectorEvaluator invoke(EvaluatorGroup group)
                {
                    return createEvaluator(group);
                }
            };

        return group.createEvaluator(callback);
    }

    @Nonnull
    private final VectorEvaluator createEvaluator(@Nonnull EvaluatorGroup group)
    {
        // earth rotation during signal transit is applied afterwards by the evaluator
        VectorTrueDisplacement lineOfSightVector = new VectorTrueDisplacement(getInitialPoint(), getFinalPoint());
        // Observing in Earth-fixed axes means the wrapped evaluator yields Earth-fixed components,
        // which the rotation about the Z axis in iterate then acts on.
        VectorEvaluator lineOfSightEvaluator = GeometryTransformer.observeVector(lineOfSightVector,
            CentralBodiesFacet.getFromContext().getEarth().getFixedFrame().getAxes(), group);

        return new Evaluator(group, lineOfSightEvaluator);
    }

    /**
     * Delegates availability, time variation, thread safety and defined-in intervals to the
     * displacement evaluator; only the evaluated value is transformed.
     */
    private static final class Evaluator extends VectorEvaluator
    {
        /**
         * Guards dispose so that the displacement evaluator is closed at most once.
         */
        private boolean m_isDisposed;
        @Nonnull
        private VectorEvaluator m_displacementEvaluator;

        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull VectorEvaluator displacementEvaluator)
        {
            super(group);
            if (displacementEvaluator == null)
            {
                throw new ArgumentNullException("displacementEvaluator");
            }
            m_displacementEvaluator = displacementEvaluator;
        }

        /**
         * Copy constructor used by clone; the reference is remapped through the copy context
         * afterwards.
         */
        private Evaluator(@Nonnull Evaluator that, @Nonnull CopyContext copyContext)
        {
            super(that, copyContext);

            m_displacementEvaluator = that.m_displacementEvaluator;

            updateEvaluatorReferences(copyContext);
        }

        public void updateEvaluatorReferences(CopyContext copyContext)
        {
            m_displacementEvaluator = copyContext.updateReference(m_displacementEvaluator);
        }

        @Override
        public Object clone(CopyContext copyContext)
        {
            return new Evaluator(this, copyContext);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (!m_isDisposed && disposing)
            {
                m_isDisposed = true;

                m_displacementEvaluator.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeScope)
        {
            return m_displacementEvaluator.getAvailabilityIntervals(timeScope);
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate time)
        {
            return m_displacementEvaluator.isAvailable(time);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return m_displacementEvaluator.getIsTimeVarying();
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return m_displacementEvaluator.getIsThreadSafe();
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            // The axes reported here come from the observed displacement, which createEvaluator
            // set to the Earth's fixed-frame axes.
            return m_displacementEvaluator.getDefinedInIntervals();
        }

        @Nonnull
        @Override
        public Cartesian evaluate(@Nonnull JulianDate time)
        {
            Cartesian unadjustedVector = m_displacementEvaluator.evaluate(time);
            return iterate(unadjustedVector);
        }

        /**
         * Estimates the light travel time tao as magnitude divided by the speed of light; for
         * example, a 20,000 km vector gives tao of about 0.067 s. It then returns the unadjusted
         * vector rotated about Z through EarthOdot × tao.
         */
        @Nonnull
        private static Cartesian iterate(@Nonnull Cartesian unadjustedVector)
        {
            Matrix3By3 R = new Matrix3By3();

            final int maxNumberOfIterations = 50;
            // Tolerance is in seconds, the same unit as tao.
            double tolerance = 5.0e-5;

            // begin by just copying the unadjusted vector
            Cartesian adjustedVector = new Cartesian(unadjustedVector.getX(), unadjustedVector.getY(), unadjustedVector.getZ());

            double earthAngularVelocity = NavstarISGps200D.EarthOdot; // radians per second
            double speedOfLight = NavstarISGps200D.SpeedOfLight; // meters per second

            //  propagate light backwards in time
            // guess of light's time in vacuum seconds based on geometric distance
            double tao = unadjustedVector.getMagnitude() / speedOfLight;
            // Starting the previous estimate at zero makes the first difference equal tao itself.
            double taoEst = 0;
            int counter = 0;
            while (Math.abs(tao - taoEst) > tolerance || counter <= maxNumberOfIterations)
            {
                // find tao, such that difference between successively estimated values is less than specified tolerance
                R = new Matrix3By3(Math.cos(earthAngularVelocity * tao), Math.sin(earthAngularVelocity * tao), 0.0,
                    -Math.sin(earthAngularVelocity * tao), Math.cos(earthAngularVelocity * tao), 0.0,
                    0.0, 0.0, 1.0);

                adjustedVector = adjustedVector.rotate(R);
                taoEst = tao;
                tao = adjustedVector.getMagnitude() / speedOfLight;
                counter++;
            }

            // Rebuilt from the final tao as [[cos, sin, 0], [-sin, cos, 0], [0, 0, 1]] at angle
            // EarthOdot × tao, which leaves the Z component unchanged.
            R = new Matrix3By3(Math.cos(earthAngularVelocity * tao), Math.sin(earthAngularVelocity * tao), 0.0,
                -Math.sin(earthAngularVelocity * tao), Math.cos(earthAngularVelocity * tao), 0.0,
                0.0, 0.0, 1.0);

            // The rotation is applied to the original displacement, so the result keeps its
            // magnitude and its Z component.
            Cartesian earthRotatedVector = unadjustedVector.rotate(R);
            return earthRotatedVector;
        }

        /**
         * count is not used; the returned motion holds only the adjusted value at time.
         */
        @Nonnull
        @Override
        public Motion1<Cartesian> evaluate(@Nonnull JulianDate time, int count)
        {
            return new Motion1<Cartesian>(evaluate(time));
        }
    }
}
