/*
 * Decides which of a receiver's navigation satellites are tracked at a date. Construction expands
 * every receiver constraint and every satellite constraint into constraint functions, one set per
 * satellite. It keeps two parallel lists: the functions and the satellite index each one belongs
 * to. Evaluation marks satellites in outage as excluded, then runs the functions of satellites
 * still included and excludes any that return a negative value. The remaining indices, in
 * ascending order, go to the base class's getTrackedFromVisible. Cloning copies the function list
 * and updates each entry through the copy context, while the index list is shared.
 */
package agi.foundation.navigation;

import agi.foundation.EvaluatorGroup;
import agi.foundation.access.AccessConstraint;
import agi.foundation.access.AccessConstraintCollection;
import agi.foundation.access.AccessConstraintEvaluator;
import agi.foundation.access.ConstraintQueryBuilder;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.platforms.Platform;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection1;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Evaluates the indices, in the receiver's navigation satellite order, of the satellites a GPS receiver tracks:
 * the visible satellites (outside their outages, and satisfying every receiver constraint and every satellite
 * constraint), limited to the number of channels.
 */
@Deprecated
@Internal
public class SatelliteTrackingEvaluator extends AbstractSatelliteTrackingEvaluator
{
    /**
     * Initializes a new instance.
     *
     * @param group The group to which this evaluator belongs.
     * @param receiver The receiver.
     */
    public SatelliteTrackingEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver)
    {
        super(group, receiver);

        // Receiver constraints are applied from the antenna, satellite constraints from the satellite.
        m_constraintFunctions = new ArrayList<AccessConstraintEvaluator>();
        // Entry i holds the navigation-satellite index whose constraint produced function i in
        // m_constraintFunctions. The two lists must stay the same length and in step.
        m_functionSatellites = new ArrayList<Integer>();
        addConstraintFunctions(receiver, receiver.getReceiverConstraints(), true, group);
        addConstraintFunctions(receiver, receiver.getSatelliteConstraints(), false, group);
    }

    private void addConstraintFunctions(GpsReceiver receiver, AccessConstraintCollection constraints,
                                        boolean fromAntenna, EvaluatorGroup group)
    {
        for (AccessConstraint constraint : constraints)
        {
            // This counter is the satellite's position in getNavigationSatellites. evaluate uses
            // it to index an array sized by getSatelliteOutages, so both must follow the same
            // order and count.
            int index = 0;
            for (Platform satellite : receiver.getNavigationSatellites())
            {
                ConstraintQueryBuilder builder = fromAntenna
                        ? new ConstraintQueryBuilder(receiver.getAntenna(), satellite)
                        : new ConstraintQueryBuilder(satellite, receiver.getAntenna());
                constraint.buildQueryEvaluator(builder, group);
                // A constraint can yield several functions for one satellite, and each is recorded
                // with the same index. For example, two functions for satellite 3 add 3 twice.
                for (AccessConstraintEvaluator function : builder.getConstraintFunctions())
                {
                    m_constraintFunctions.add(function);
                    m_functionSatellites.add(index);
                }
                index++;
            }
        }
    }

    private SatelliteTrackingEvaluator(@Nonnull SatelliteTrackingEvaluator existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        // The function list gets a new list so that updateCollectionReferences can replace its
        // entries without touching the original's list. The index list is only filled during
        // construction, so sharing it is enough.
        m_constraintFunctions = new ArrayList<AccessConstraintEvaluator>(existingInstance.m_constraintFunctions);
        m_functionSatellites = existingInstance.m_functionSatellites;
        updateEvaluatorReferences(context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context)
    {
        super.updateEvaluatorReferences(context);
        EvaluatorHelper.updateCollectionReferences(m_constraintFunctions, context);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new SatelliteTrackingEvaluator(this, context);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        super.dispose(disposing);
        if (disposing)
        {
            EvaluatorHelper.dispose(m_constraintFunctions);
        }
    }

    @Override
    public boolean getIsTimeVarying()
    {
        // Always reported as time varying, whatever the constraint functions report.
        return true;
    }

    @Override
    public boolean getIsThreadSafe()
    {
        return super.getIsThreadSafe() && EvaluatorHelper.allEvaluatorsAreThreadSafe(m_constraintFunctions);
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
        int satelliteCount = getSatelliteOutages().size();
        // Every value in m_functionSatellites must be below satelliteCount, or the lookup below
        // fails.
        boolean[] excluded = new boolean[satelliteCount];
        for (int i = 0; i < satelliteCount; i++)
        {
            TimeIntervalCollection1<SatelliteOutageDetails> outages = getSatelliteOutages().get(i);
            excluded[i] = outages != null && outages.contains(date);
        }
        // Functions of a satellite that is already excluded are not evaluated. A satellite
        // therefore drops out at its first negative function, and its later functions are skipped.
        for (int i = 0; i < m_functionSatellites.size(); i++)
        {
            int satellite = m_functionSatellites.get(i);
            // A negative value excludes the satellite, and zero counts as satisfied. For example,
            // values 0.5 then −0.2 for satellite 1 exclude it, while 0.0 keeps it.
            if (!excluded[satellite] && m_constraintFunctions.get(i).evaluate(date) < 0.0)
            {
                excluded[satellite] = true;
            }
        }

        // Built in ascending index order from the outage and constraint results.
        List<Integer> visible = new ArrayList<Integer>();
        for (int i = 0; i < satelliteCount; i++)
        {
            if (!excluded[i])
            {
                visible.add(i);
            }
        }
        // The date and the visible indices go to the base class, which picks the tracked ones from
        // them.
        return getTrackedFromVisible(date, visible);
    }

    private ArrayList<AccessConstraintEvaluator> m_constraintFunctions;
    private List<Integer> m_functionSatellites;
}
