/*
 * Builds evaluators that observe a vector in chosen axes, or that give the rotation from one set
 * of axes to another. Each public method checks its arguments and then asks the evaluator group to
 * create the evaluator through a callback, which fetches the child evaluators from the same group.
 * ObservedVectorEvaluator rotates the vector's value by the axes' rotation from the Earth-fixed
 * axes. AxesTransformationEvaluator composes two such rotations through the Earth-fixed axes. Both
 * evaluators combine their children's availability, time variation and thread safety, remap them
 * on copy, and close them on dispose.
 */
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

/**
 * Observes vectors in given axes and transforms between axes.
 */
public final class GeometryTransformer
{
    /**
     * The constructor is private because the class has only static members and is never
     * instantiated.
     */
    private GeometryTransformer()
    {
    }

    /**
     * Gets an evaluator of the components of a vector in the given axes.
     *
     * @param vector The vector.
     * @param axes The axes in which to observe it.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public static VectorEvaluator observeVector(Vector vector, Axes axes, EvaluatorGroup group)
    {
        if (vector == null)
        {
            throw new ArgumentNullException("vector");
        }
        if (axes == null)
        {
            throw new ArgumentNullException("axes");
        }
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        // The vector and axes are passed to createEvaluator as the callback's arguments and reach
        // invoke as parameters, instead of being captured by the anonymous class.
        return group.createEvaluator(new EvaluatorGroup.Callback2<VectorEvaluator, Vector, Axes>(
            GeometryTransformer.class, "createObservedVectorEvaluator", EvaluatorGroup.class, Vector.class, Axes.class)
        {
            @Override
            public VectorEvaluator invoke(EvaluatorGroup group, Vector vector, Axes axes)
            {
                // The axes definition is kept alongside its evaluator so that the result can
                // report which axes its components are expressed in.
                return new ObservedVectorEvaluator(group, vector.getEvaluator(group), axes, axes.getEvaluator(group));
            }
        }, vector, axes);
    }

    /**
     * Gets an evaluator of the transformation from one set of axes to another:
     * its quaternion q satisfies {@code new Matrix3By3(q)} · v_from = v_to.
     *
     * @param from The axes to transform from.
     * @param to The axes to transform to.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public static AxesEvaluator getAxesTransformation(Axes from, Axes to, EvaluatorGroup group)
    {
        if (from == null)
        {
            throw new ArgumentNullException("from");
        }
        if (to == null)
        {
            throw new ArgumentNullException("to");
        }
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        return group.createEvaluator(new EvaluatorGroup.Callback2<AxesEvaluator, Axes, Axes>(
            GeometryTransformer.class, "createAxesTransformationEvaluator", EvaluatorGroup.class, Axes.class, Axes.class)
        {
            @Override
            public AxesEvaluator invoke(EvaluatorGroup group, Axes from, Axes to)
            {
                // Both axes evaluators come from the same group, so they share that group's
                // lifetime and copying.
                return new AxesTransformationEvaluator(group, from.getEvaluator(group), to.getEvaluator(group));
            }
        }, from, to);
    }

    private static final class ObservedVectorEvaluator extends VectorEvaluator
    {
        public ObservedVectorEvaluator(EvaluatorGroup group, VectorEvaluator vector, Axes axes, AxesEvaluator axesEvaluator)
        {
            super(group);
            m_vector = vector;
            m_axes = axes;
            m_axesEvaluator = axesEvaluator;
        }

        private ObservedVectorEvaluator(ObservedVectorEvaluator existing, CopyContext context)
        {
            super(existing, context);
            m_vector = existing.m_vector;
            m_axes = existing.m_axes;
            m_axesEvaluator = existing.m_axesEvaluator;
            // The fields are copied first and then remapped through the context, so a copied group
            // refers to its own child evaluators; m_axes is a definition, not an evaluator, and
            // stays shared.
            updateEvaluatorReferences(context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new ObservedVectorEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_vector = context.updateReference(m_vector);
            m_axesEvaluator = context.updateReference(m_axesEvaluator);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_vector.close();
                m_axesEvaluator.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // A value at a date needs both the vector and the axes rotation, so the two evaluators
            // are combined for availability, time variation and thread safety.
            return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, m_vector, m_axesEvaluator);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_vector, m_axesEvaluator);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_vector, m_axesEvaluator);
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_vector, m_axesEvaluator);
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            // The components are always expressed in m_axes, so the same axes are reported for
            // every time.
            return atAllTimes(m_axes);
        }

        @Override
        public Cartesian evaluate(JulianDate date)
        {
            // The axes quaternion is turned into its direction-cosine matrix, which maps
            // Earth-fixed components to components in m_axes, and that matrix is passed to rotate
            // on the vector's value.
            return m_vector.evaluate(date).rotate(new Matrix3By3(m_axesEvaluator.evaluate(date)));
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            // The Motion1 holds only the value computed at date.
            return new Motion1<Cartesian>(evaluate(date));
        }

        private VectorEvaluator m_vector;
        private final Axes m_axes;
        private AxesEvaluator m_axesEvaluator;
    }

    private static final class AxesTransformationEvaluator extends AxesEvaluator
    {
        public AxesTransformationEvaluator(EvaluatorGroup group, AxesEvaluator from, AxesEvaluator to)
        {
            super(group);
            m_from = from;
            m_to = to;
        }

        private AxesTransformationEvaluator(AxesTransformationEvaluator existing, CopyContext context)
        {
            super(existing, context);
            m_from = existing.m_from;
            m_to = existing.m_to;
            // Remaps both copied child evaluators through the context after the field copy, so a
            // copied group gets its own.
            updateEvaluatorReferences(context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new AxesTransformationEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            m_from = context.updateReference(m_from);
            m_to = context.updateReference(m_to);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            if (disposing)
            {
                m_from.close();
                // Both child evaluators are closed, because this evaluator holds the only
                // references to them that are shown here.
                m_to.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            // The transformation needs both rotations at the same date, so availability, time
            // variation and thread safety combine both children.
            return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, m_from, m_to);
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_from, m_to);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_from, m_to);
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_from, m_to);
        }

        @Override
        public UnitQuaternion evaluate(JulianDate date)
        {
            // both rotations are from the Earth-fixed axes: from -> Earth-fixed -> to
            Matrix3By3 fromMatrix = new Matrix3By3(m_from.evaluate(date));
            Matrix3By3 toMatrix = new Matrix3By3(m_to.evaluate(date));
            // fromMatrix.transpose() maps from-components back to Earth-fixed components, and
            // toMatrix then maps those to to-components; multiply applies the transpose first. For
            // example, if from and to are the same axes the product is the identity, whose trace
            // is 3, so s = 4, w = 1 and x = y = z = 0, the identity quaternion.
            return new UnitQuaternion(toMatrix.multiply(fromMatrix.transpose()));
        }

        @Override
        public Motion1<UnitQuaternion> evaluate(JulianDate date, int order)
        {
            // The Motion1 holds only the value computed at date.
            return new Motion1<UnitQuaternion>(evaluate(date));
        }

        private AxesEvaluator m_from;
        private AxesEvaluator m_to;
    }
}
