package agi.foundation.coverage;

import agi.foundation.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * What a coverage computation knows at one grid point and time: the objects (e.g. navigation satellites)
 * that have access to the grid point.
 */
public class CoverageData
{
    /**
     * Initializes a new instance.
     *
     * @param objectsWithAccess The objects that have access to the grid point.
     */
    public CoverageData(@Nonnull Iterable<? extends IServiceProvider> objectsWithAccess)
    {
        for (IServiceProvider object : objectsWithAccess)
        {
            m_objectsWithAccess.add(object);
        }
    }

    /**
     * Gets whether an object has access to the grid point.
     *
     * @param object The object, e.g. a navigation satellite.
     * @return Whether the object has access.
     */
    public final boolean hasAccess(IServiceProvider object)
    {
        return m_objectsWithAccess.contains(object);
    }

    private final List<IServiceProvider> m_objectsWithAccess = new ArrayList<IServiceProvider>();
}
