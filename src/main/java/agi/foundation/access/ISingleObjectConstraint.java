package agi.foundation.access;

import agi.foundation.IServiceProvider;

/**
 * A constraint whose value depends on one object only, not on a link.
 */
public interface ISingleObjectConstraint
{
    /**
     * Gets the object to constrain.
     */
    IServiceProvider getConstrainedObject();

    /**
     * Sets the object to constrain.
     *
     * @param value The object to constrain.
     */
    void setConstrainedObject(IServiceProvider value);
}
