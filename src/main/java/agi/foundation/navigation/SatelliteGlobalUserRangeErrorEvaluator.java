package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.PerformanceAssessmentField;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Evaluates the global user range error of a satellite from a performance assessment file.
 */
public class SatelliteGlobalUserRangeErrorEvaluator extends Evaluator<SatelliteGlobalUserRangeError>
{
    /**
     * Initializes a new instance.
     *
     * @param group The group to which this evaluator belongs.
     * @param satellite The satellite; it must provide an IGpsPrnService.
     * @param paf The performance assessment file.
     */
    public SatelliteGlobalUserRangeErrorEvaluator(@Nonnull EvaluatorGroup group, @Nonnull IServiceProvider satellite, @Nonnull PerformanceAssessmentFile paf)
    {
        super(group);
        if (paf == null)
        {
            throw new ArgumentNullException("paf");
        }
        int prn = ServiceHelper.getService(new TypeLiteral<IGpsPrnService>() {}, satellite).getPseudoRandomNumber();
        m_pafEvaluator = paf.getEvaluator(prn, group);
    }

    private SatelliteGlobalUserRangeErrorEvaluator(@Nonnull SatelliteGlobalUserRangeErrorEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_pafEvaluator = existingInstance.m_pafEvaluator;
        updateEvaluatorReferences(context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        m_pafEvaluator = context.updateReference(m_pafEvaluator);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new SatelliteGlobalUserRangeErrorEvaluator(this, context);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            m_pafEvaluator.close();
        }
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return m_pafEvaluator.getAvailabilityIntervals(consideredIntervals);
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate date)
    {
        return m_pafEvaluator.isAvailable(date);
    }

    @Override
    public boolean getIsTimeVarying()
    {
        return m_pafEvaluator.getIsTimeVarying();
    }

    @Override
    public boolean getIsThreadSafe()
    {
        return m_pafEvaluator.getIsThreadSafe();
    }

    /**
     * Evaluates the global user range error.
     *
     * @param date The date.
     * @return The satellite's radial, in-track, cross-track and clock errors, in metres, and its global user range error.
     * @throws agi.foundation.DataUnavailableException The performance assessment data is not available at the date.
     */
    @Override
    public SatelliteGlobalUserRangeError evaluate(@Nonnull JulianDate date)
    {
        PerformanceAssessmentField field = m_pafEvaluator.evaluate(date);
        return new SatelliteGlobalUserRangeError(field.getPositionErrorX() / s_centimetresPerMetre,
                                                 field.getPositionErrorY() / s_centimetresPerMetre,
                                                 field.getPositionErrorZ() / s_centimetresPerMetre,
                                                 field.getClockPhaseError() / s_centimetresPerMetre);
    }

    private static final double s_centimetresPerMetre = 100.0;

    @Nonnull
    private Evaluator<PerformanceAssessmentField> m_pafEvaluator;
}
