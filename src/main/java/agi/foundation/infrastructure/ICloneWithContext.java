package agi.foundation.infrastructure;

/**
 * An object that can be copied while a {@link CopyContext} keeps the references between copies consistent.
 */
public interface ICloneWithContext
{
    /**
     * Clones this object using the given context.
     * @param context The context that maps original objects to their copies.
     * @return The copy.
     */
    Object clone(CopyContext context);
}
