package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coverage.CoverageData;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.ValueDefinition;
import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Evaluates the indices, in the receiver's navigation satellite order, of the satellites a GPS receiver
 * at a coverage grid point tracks: the satellites outside their outages that the coverage data says have access
 * to the grid point, limited to the number of channels. Without coverage data, the receiver's own satellite tracking is used.
 */
@Deprecated
@Internal
public final class CoverageSatelliteTrackingEvaluator extends AbstractSatelliteTrackingEvaluator
{
    private CoverageSatelliteTrackingEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver, ValueDefinition<CoverageData> coverageData)
    {
        super(group, receiver);
        m_satellites = receiver.getNavigationSatellites();
        if (coverageData != null)
        {
            m_coverageEvaluator = coverageData.getEvaluator(group);
        }
        else
        {
            m_receiverTrackingEvaluator = receiver.getSatelliteTrackingIndexEvaluator(group);
        }
    }

    private CoverageSatelliteTrackingEvaluator(@Nonnull CoverageSatelliteTrackingEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_satellites = context.updateReference(existingInstance.m_satellites);
        m_coverageEvaluator = existingInstance.m_coverageEvaluator;
        m_receiverTrackingEvaluator = existingInstance.m_receiverTrackingEvaluator;
        updateEvaluatorReferences(context);
    }

    /**
     * Gets the evaluator of a receiver at a grid point, shared within the group.
     *
     * @param group The group in which to create the evaluator.
     * @param receiver The receiver.
     * @param coverageData The coverage data of the grid point; if null, the receiver's own satellite tracking is used.
     * @return The evaluator.
     */
    @Nonnull
    public static CoverageSatelliteTrackingEvaluator getEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver, ValueDefinition<CoverageData> coverageData)
    {
        if (group == null)
        {
            throw new ArgumentNullException("group");
        }
        if (receiver == null)
        {
            throw new ArgumentNullException("receiver");
        }

        return group.createEvaluator(new EvaluatorGroup.Callback2<CoverageSatelliteTrackingEvaluator, GpsReceiver, ValueDefinition<CoverageData>>(
                CoverageSatelliteTrackingEvaluator.class, "createEvaluator", EvaluatorGroup.class, GpsReceiver.class, ValueDefinition.class)
        {
            @Override
            public CoverageSatelliteTrackingEvaluator invoke(EvaluatorGroup group, GpsReceiver parameter0, ValueDefinition<CoverageData> parameter1)
            {
                return new CoverageSatelliteTrackingEvaluator(group, parameter0, parameter1);
            }
        }, receiver, coverageData);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        super.updateEvaluatorReferences(context);
        m_coverageEvaluator = context.updateReference(m_coverageEvaluator);
        m_receiverTrackingEvaluator = context.updateReference(m_receiverTrackingEvaluator);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new CoverageSatelliteTrackingEvaluator(this, context);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        super.dispose(disposing);
        if (disposing)
        {
            if (m_coverageEvaluator != null)
            {
                m_coverageEvaluator.close();
            }
            if (m_receiverTrackingEvaluator != null)
            {
                m_receiverTrackingEvaluator.close();
            }
        }
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, m_coverageEvaluator, m_receiverTrackingEvaluator);
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate date)
    {
        return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_coverageEvaluator, m_receiverTrackingEvaluator);
    }

    @Override
    public boolean getIsTimeVarying()
    {
        return true;
    }

    @Override
    public boolean getIsThreadSafe()
    {
        return super.getIsThreadSafe() && EvaluatorHelper.allEvaluatorsAreThreadSafe(m_coverageEvaluator, m_receiverTrackingEvaluator);
    }

    /**
     * Evaluates the indices of the tracked satellites.
     *
     * @param date The date.
     * @return The indices, in the receiver's navigation satellite order, of the tracked satellites.
     */
    @Override
    public int[] evaluate(@Nonnull JulianDate date)
    {
        if (m_coverageEvaluator == null)
        {
            return m_receiverTrackingEvaluator.evaluate(date);
        }

        CoverageData data = m_coverageEvaluator.evaluate(date);
        List<Integer> visible = new ArrayList<Integer>();
        for (int i = 0; i < m_satellites.size(); i++)
        {
            TimeIntervalCollection1<SatelliteOutageDetails> outages = getSatelliteOutages().get(i);
            if (data.hasAccess(m_satellites.get(i)) && (outages == null || !outages.contains(date)))
            {
                visible.add(i);
            }
        }
        return getTrackedFromVisible(date, visible);
    }

    @Nonnull
    private PlatformCollection m_satellites;
    private Evaluator<CoverageData> m_coverageEvaluator;
    private Evaluator<int[]> m_receiverTrackingEvaluator;
}
