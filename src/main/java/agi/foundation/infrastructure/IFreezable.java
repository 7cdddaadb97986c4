package agi.foundation.infrastructure;

/**
 * An object that can be frozen: once frozen, it can no longer be changed.
 */
public interface IFreezable
{
    /**
     * Freezes this object. Further attempts to change it throw an exception.
     */
    void freeze();

    /**
     * Gets whether this object has been frozen.
     * @return {@code true} if the object is frozen.
     */
    boolean getIsFrozen();
}
