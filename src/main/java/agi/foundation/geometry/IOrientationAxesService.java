package agi.foundation.geometry;

/**
 * A service that provides the orientation axes of an object.
 */
public interface IOrientationAxesService
{
    /**
     * Gets the axes describing the orientation of the object.
     *
     * @return The orientation axes.
     */
    Axes getOrientationAxes();
}
