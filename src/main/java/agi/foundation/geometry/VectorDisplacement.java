package agi.foundation.geometry;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

/**
 * The vector from an initial point to a final point, in the Earth-fixed axes (final − initial);
 * subclasses say at which instants the points are taken.
 */
public abstract class VectorDisplacement extends Vector
{
    /**
     * Initializes a new instance without points.
     */
    public VectorDisplacement()
    {
    }

    /**
     * Initializes a new instance.
     *
     * @param initialPoint The point the vector starts at.
     * @param finalPoint The point the vector ends at.
     */
    public VectorDisplacement(Point initialPoint, Point finalPoint)
    {
        m_initialPoint = initialPoint;
        m_finalPoint = finalPoint;
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected VectorDisplacement(VectorDisplacement existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        m_initialPoint = context.updateReference(existingInstance.m_initialPoint);
        m_finalPoint = context.updateReference(existingInstance.m_finalPoint);
    }

    /**
     * Gets the point the vector starts at.
     *
     * @return The initial point.
     */
    public Point getInitialPoint()
    {
        return m_initialPoint;
    }

    /**
     * Gets the point the vector ends at.
     *
     * @return The final point.
     */
    public Point getFinalPoint()
    {
        return m_finalPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        VectorDisplacement o = other instanceof VectorDisplacement ? (VectorDisplacement) other : null;
        return o != null &&
               areSameDefinition(m_initialPoint, o.m_initialPoint) &&
               areSameDefinition(m_finalPoint, o.m_finalPoint) &&
               checkForSameDefinition(o);
    }

    /**
     * Checks whether another displacement of the same points has the same definition as this one.
     *
     * @param other The vector to compare with.
     * @return {@code true} if the definitions are the same.
     */
    protected abstract boolean checkForSameDefinition(VectorDisplacement other);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(2028816391, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_initialPoint), getDefinitionHashCode(m_finalPoint));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_initialPoint);
        enumerator.enumerate(m_finalPoint);
    }

    private Point m_initialPoint;
    private Point m_finalPoint;
}
