package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.navigation.datareaders.PerformanceAssessmentField;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Evaluates the user range error of a satellite as seen by a receiver, from the satellite's performance
 * assessment errors and the line of sight. The satellite's orbit state is not known here, so the radial error
 * is projected on the line of sight through the off-nadir angle α given by the range ρ and the nominal GPS orbit
 * radius R<sub>s</sub> and Earth radius R<sub>e</sub>: cos α = (R<sub>s</sub>² + ρ² − R<sub>e</sub>²) / (2 R<sub>s</sub> ρ).
 * The user range error is R cos α − T and its sigma sin α √(I² + C²), with the radial (R), in-track (I),
 * cross-track (C) and clock (T) errors, in metres.
 */
public class SatelliteUserRangeErrorEvaluator extends Evaluator<SatelliteUserRangeError>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group to which this evaluator belongs.
     * @param pafEvaluator The evaluator of the satellite's performance assessment errors, in centimetres.
     * @param lineOfSight The evaluator of the line of sight from the satellite to the receiver, in metres.
     */
    public SatelliteUserRangeErrorEvaluator(@Nonnull EvaluatorGroup group, @Nonnull Evaluator<PerformanceAssessmentField> pafEvaluator, @Nonnull VectorEvaluator lineOfSight)
    {
        super(group);
        if (pafEvaluator == null)
        {
            throw new ArgumentNullException("pafEvaluator");
        }
        if (lineOfSight == null)
        {
            throw new ArgumentNullException("lineOfSight");
        }
        m_pafEvaluator = pafEvaluator;
        m_lineOfSight = lineOfSight;
    }

    private SatelliteUserRangeErrorEvaluator(@Nonnull SatelliteUserRangeErrorEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_pafEvaluator = existingInstance.m_pafEvaluator;
        m_lineOfSight = existingInstance.m_lineOfSight;
        updateEvaluatorReferences(context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        m_pafEvaluator = context.updateReference(m_pafEvaluator);
        m_lineOfSight = context.updateReference(m_lineOfSight);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new SatelliteUserRangeErrorEvaluator(this, context);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            m_pafEvaluator.close();
            m_lineOfSight.close();
        }
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, m_pafEvaluator, m_lineOfSight);
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate date)
    {
        return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_pafEvaluator, m_lineOfSight);
    }

    @Override
    public boolean getIsTimeVarying()
    {
        return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_pafEvaluator, m_lineOfSight);
    }

    @Override
    public boolean getIsThreadSafe()
    {
        return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_pafEvaluator, m_lineOfSight);
    }

    /**
     * Evaluates the user range error.
     *
     * @param date The date.
     * @return The user range error and its sigma, in metres.
     * @throws agi.foundation.DataUnavailableException The performance assessment data is not available at the date.
     */
    @Override
    public SatelliteUserRangeError evaluate(@Nonnull JulianDate date)
    {
        PerformanceAssessmentField field = m_pafEvaluator.evaluate(date);
        double range = m_lineOfSight.evaluate(date).getMagnitude();
        double cosOffNadir = (s_orbitRadius * s_orbitRadius + range * range - s_earthRadius * s_earthRadius) / (2.0 * s_orbitRadius * range);
        cosOffNadir = Math.max(-1.0, Math.min(1.0, cosOffNadir));
        double sinOffNadir = Math.sqrt(1.0 - cosOffNadir * cosOffNadir);

        double radial = field.getPositionErrorX() / s_centimetresPerMetre;
        double inTrack = field.getPositionErrorY() / s_centimetresPerMetre;
        double crossTrack = field.getPositionErrorZ() / s_centimetresPerMetre;
        double clock = field.getClockPhaseError() / s_centimetresPerMetre;
        return new SatelliteUserRangeError(radial * cosOffNadir - clock,
                                           sinOffNadir * Math.sqrt(inTrack * inTrack + crossTrack * crossTrack));
    }

    private static final double s_orbitRadius = 26559710.0;
    private static final double s_earthRadius = 6378137.0;
    private static final double s_centimetresPerMetre = 100.0;

    @Nonnull
    private Evaluator<PerformanceAssessmentField> m_pafEvaluator;
    @Nonnull
    private VectorEvaluator m_lineOfSight;
}
