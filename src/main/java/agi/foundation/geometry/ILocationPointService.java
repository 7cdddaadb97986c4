package agi.foundation.geometry;

/**
 * A service that provides the location point of an object.
 */
public interface ILocationPointService
{
    /**
     * Gets the point describing the location of the object.
     *
     * @return The location point.
     */
    Point getLocationPoint();
}
