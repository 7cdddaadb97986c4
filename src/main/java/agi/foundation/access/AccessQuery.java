package agi.foundation.access;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

import javax.annotation.Nonnull;

/**
 * A definitional query of access, such as the communications access query of a receiver channel.
 */
public abstract class AccessQuery extends DefinitionalObject
{
    /**
     * Initializes a new instance.
     */
    protected AccessQuery()
    {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessQuery(@Nonnull AccessQuery existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
    }
}
