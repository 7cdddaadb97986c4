package agi.foundation.geometry;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;

/**
 * The vector from an initial point to a final point with light-time delay, in the Earth-fixed axes:
 * the initial point (the observer) is taken at the time t of evaluation and the final point at t − τ,
 * where τ = |displacement| / c is iterated to convergence. No aberration and no Earth-rotation term are applied.
 */
public class VectorTrueDisplacement extends VectorDisplacement
{
    /**
     * Initializes a new instance.
     *
     * @param initialPoint The observing point, where the vector starts.
     * @param finalPoint The observed point, where the vector ends.
     */
    public VectorTrueDisplacement(Point initialPoint, Point finalPoint)
    {
        super(initialPoint, finalPoint);
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected VectorTrueDisplacement(VectorTrueDisplacement existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new VectorTrueDisplacement(this, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(VectorDisplacement other)
    {
        return other != null && other.getClass() == VectorTrueDisplacement.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(-1190574512, super.computeCurrentDefinitionHashCode());
    }

    @Override
    boolean getIsLightTimeDelayed()
    {
        return true;
    }
}
