package agi.foundation.infrastructure;

/**
 * Visits the definitional dependencies of an object (see {@link DefinitionalObject#enumerateDependencies}).
 * All methods ignore null.
 */
public abstract class DependencyEnumerator
{
    /**
     * Visits a dependency.
     * @param dependency The dependency; may be null.
     */
    public void enumerate(DefinitionalObject dependency)
    {
        enumerateAnyObject(dependency);
    }

    /**
     * Visits the object if it is a {@link DefinitionalObject}.
     * @param dependency The dependency; may be null or of any type.
     */
    public void enumerateAnyObject(Object dependency)
    {
        if (dependency instanceof DefinitionalObject)
        {
            visit((DefinitionalObject) dependency);
        }
    }

    /**
     * Visits each item of a collection that is a {@link DefinitionalObject}.
     * @param dependencies The dependencies; may be null.
     */
    public <T> void enumerateCollection(Iterable<T> dependencies)
    {
        if (dependencies != null)
        {
            for (T dependency : dependencies)
            {
                enumerateAnyObject(dependency);
            }
        }
    }

    /**
     * Called once for each non-null dependency visited.
     * @param dependency The dependency.
     */
    protected abstract void visit(DefinitionalObject dependency);
}
