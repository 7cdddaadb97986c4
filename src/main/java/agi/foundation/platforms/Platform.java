package agi.foundation.platforms;

import agi.foundation.geometry.Axes;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.Point;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.infrastructure.HashCode;

/**
 * An object with a location and an orientation, such as a satellite or a receiver antenna,
 * which extensions can give further services.
 */
public class Platform extends ExtensibleObject implements ILocationPointService, IOrientationAxesService
{
    /**
     * Initializes a new instance without location point, orientation axes or name.
     */
    public Platform()
    {
    }

    /**
     * Initializes a new instance as a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context that controls the copy.
     */
    protected Platform(Platform existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        m_name = existingInstance.m_name;
        m_locationPoint = context.updateReference(existingInstance.m_locationPoint);
        m_orientationAxes = context.updateReference(existingInstance.m_orientationAxes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new Platform(this, context);
    }

    /**
     * Gets the name of the platform.
     *
     * @return The name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Sets the name of the platform.
     *
     * @param value The name.
     */
    public void setName(String value)
    {
        throwIfFrozen();
        m_name = value;
    }

    /**
     * Gets the point describing the location of the platform.
     *
     * @return The location point.
     */
    @Override
    public Point getLocationPoint()
    {
        return m_locationPoint;
    }

    /**
     * Sets the point describing the location of the platform.
     *
     * @param value The location point.
     */
    public void setLocationPoint(Point value)
    {
        throwIfFrozen();
        m_locationPoint = value;
    }

    /**
     * Gets the axes describing the orientation of the platform.
     *
     * @return The orientation axes.
     */
    @Override
    public Axes getOrientationAxes()
    {
        return m_orientationAxes;
    }

    /**
     * Sets the axes describing the orientation of the platform.
     *
     * @param value The orientation axes.
     */
    public void setOrientationAxes(Axes value)
    {
        throwIfFrozen();
        m_orientationAxes = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        Platform o = other instanceof Platform ? (Platform) other : null;
        return o != null && o.getClass() == Platform.class &&
               areSameDefinition(m_name, o.m_name) &&
               areSameDefinition(m_locationPoint, o.m_locationPoint) &&
               areSameDefinition(m_orientationAxes, o.m_orientationAxes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(-1937624850, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_name),
            getDefinitionHashCode(m_locationPoint), getDefinitionHashCode(m_orientationAxes));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_locationPoint);
        enumerator.enumerate(m_orientationAxes);
    }

    private String m_name;
    private Point m_locationPoint;
    private Axes m_orientationAxes;
}
