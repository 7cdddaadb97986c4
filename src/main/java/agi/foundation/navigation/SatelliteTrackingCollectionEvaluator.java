/*
 * Turns the receiver's tracked-satellite indices into a collection of the satellites themselves.
 * The constructor takes the receiver's tracking index evaluator and its navigation satellite
 * collection. Availability, time variation and thread safety are all delegated to that index
 * evaluator. Each evaluation maps every returned index into the stored satellite collection. The
 * copy constructor sends both references through the copy context, so a clone uses the context's
 * copies.
 */
package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Evaluates the navigation satellites a GPS receiver tracks.
 */
public class SatelliteTrackingCollectionEvaluator extends Evaluator<PlatformCollection>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group to which this evaluator belongs.
     * @param receiver The receiver.
     */
    public SatelliteTrackingCollectionEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver)
    {
        super(group);
        if (receiver == null)
        {
            throw new ArgumentNullException("receiver");
        }
        // evaluate treats each index this evaluator returns as a position in the collection read
        // on the next line, so both must describe the same satellite order.
        m_trackingIndexEvaluator = receiver.getSatelliteTrackingIndexEvaluator(group);
        m_satellites = receiver.getNavigationSatellites();
    }

    private SatelliteTrackingCollectionEvaluator(@Nonnull SatelliteTrackingCollectionEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_satellites = context.updateReference(existingInstance.m_satellites);
        m_trackingIndexEvaluator = existingInstance.m_trackingIndexEvaluator;
        // The original's index evaluator is assigned first and then swapped for the context's copy
        // by updateEvaluatorReferences.
        updateEvaluatorReferences(context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        m_trackingIndexEvaluator = context.updateReference(m_trackingIndexEvaluator);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new SatelliteTrackingCollectionEvaluator(this, context);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            // Closes the index evaluator obtained from the receiver in the constructor.
            m_trackingIndexEvaluator.close();
        }
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return m_trackingIndexEvaluator.getAvailabilityIntervals(consideredIntervals);
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate date)
    {
        return m_trackingIndexEvaluator.isAvailable(date);
    }

    @Override
    public boolean getIsTimeVarying()
    {
        return m_trackingIndexEvaluator.getIsTimeVarying();
    }

    @Override
    public boolean getIsThreadSafe()
    {
        return m_trackingIndexEvaluator.getIsThreadSafe();
    }

    /**
     * Evaluates the tracked satellites.
     *
     * @param date The date.
     * @return The tracked satellites.
     */
    @Override
    public PlatformCollection evaluate(@Nonnull JulianDate date)
    {
        PlatformCollection tracked = new PlatformCollection();
        // The output order follows the index evaluator: indices {2, 0} give satellite 2 then
        // satellite 0. An empty array gives an empty collection. An index outside the stored
        // collection fails in get.
        for (int index : m_trackingIndexEvaluator.evaluate(date))
        {
            tracked.add(m_satellites.get(index));
        }
        return tracked;
    }

    @Nonnull
    private final PlatformCollection m_satellites;
    @Nonnull
    private Evaluator<int[]> m_trackingIndexEvaluator;
}
