/*
 * Computes dilution of precision for a GPS receiver at a given time. Construction builds one
 * line-of-sight vector evaluator for each of the receiver's navigation satellites, in the
 * receiver's satellite order. It also builds an evaluator for the rotation from Earth-fixed axes
 * to the antenna axes. At each evaluation a separate tracking evaluator yields the indices of the
 * tracked satellites, and those indices pick entries from the line-of-sight list. The picked
 * vectors and the rotation matrix then go to DilutionOfPrecision.compute, while the static factory
 * builds the tracking evaluator from coverage data and routes creation through the evaluator
 * group.
 */
package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IEvaluator;
import agi.foundation.Localization;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.coverage.CoverageData;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.infrastructure.CachingEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.infrastructure.ValueDefinition;
import agi.foundation.platforms.Platform;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Evaluator producing a DilutionOfPrecision value per time; its fields are set at construction or
 * copy and only read during evaluation.
 */
@Deprecated
@Internal
public final class DilutionOfPrecisionEvaluator extends Evaluator<DilutionOfPrecision>
{
    /**
     * One evaluator per navigation satellite, in the same order as the receiver's satellite
     * collection at construction, so a tracked-satellite index maps directly to a list position.
     */
    private ArrayList<VectorEvaluator> m_lineOfSightVectors;
    /**
     * When true, fewer than four tracked satellites yields a DOP flagged undefined instead of an
     * exception.
     */
    private boolean m_allowUndefinedDOPs;
    /**
     * Yields, per time, the indices of tracked satellites into m_lineOfSightVectors; closed
     * together with this evaluator.
     */
    @Nonnull
    private Evaluator<int[]> m_satelliteTrackingEvaluator;
    /**
     * Rotation from the Earth's fixed-frame axes to the receiver's antenna orientation axes.
     */
    private AxesEvaluator m_ecfToAntennaAxes;

    /**
     * Both null checks run before any field is set; the receiver must also offer location point
     * and orientation axes services, which are looked up below.
     */
    public DilutionOfPrecisionEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver, @Nonnull Evaluator<int[]> satelliteTrackingEvaluator, boolean allowUndefinedDOPs)
    {
        super(group);
        if (receiver == null)
        {
            throw new ArgumentNullException("receiver");
        }
        if (satelliteTrackingEvaluator == null)
        {
            throw new ArgumentNullException("satelliteTrackingEvaluator");
        }
        m_satelliteTrackingEvaluator = satelliteTrackingEvaluator;
        m_allowUndefinedDOPs = allowUndefinedDOPs;

        // The antenna location is the final point of every line-of-sight vector, so each vector
        // runs from a satellite to the antenna.
        Point antennaPoint = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, receiver).getLocationPoint();
        m_lineOfSightVectors = new ArrayList<VectorEvaluator>();
        for (Platform satellite : receiver.getNavigationSatellites())
        {
            GpsLineOfSightVector lineOfSightVector = new GpsLineOfSightVector(satellite.getLocationPoint(), antennaPoint);
            m_lineOfSightVectors.add(lineOfSightVector.getEvaluator(group));
        }

        Axes antennaAxes = ServiceHelper.getService(new TypeLiteral<IOrientationAxesService>() {}, receiver).getOrientationAxes();
        m_ecfToAntennaAxes = GeometryTransformer.getAxesTransformation(
            CentralBodiesFacet.getFromContext().getEarth().getFixedFrame().getAxes(), antennaAxes, group);
    }

    public DilutionOfPrecisionEvaluator(@Nonnull EvaluatorGroup group, @Nonnull GpsReceiver receiver, @Nonnull Evaluator<int[]> satelliteTrackingEvaluator)
    {
        this(group, receiver, satelliteTrackingEvaluator, false);
    }

    /**
     * Copy constructor used by clone: copies the fields, then remaps each evaluator reference
     * through the copy context.
     */
    private DilutionOfPrecisionEvaluator(@Nonnull DilutionOfPrecisionEvaluator that, @Nonnull CopyContext copyContext)
    {
        super(that, copyContext);

        m_satelliteTrackingEvaluator = that.m_satelliteTrackingEvaluator;
        // A new list is made so that remapping its entries in updateEvaluatorReferences leaves the
        // source evaluator's list untouched.
        m_lineOfSightVectors = new ArrayList<VectorEvaluator>(that.m_lineOfSightVectors);
        m_ecfToAntennaAxes = that.m_ecfToAntennaAxes;
        m_allowUndefinedDOPs = that.m_allowUndefinedDOPs;

        updateEvaluatorReferences(copyContext);
    }

    /**
     * Replaces each held evaluator with whatever the copy context maps it to; the list entries are
     * updated in place.
     */
    public void updateEvaluatorReferences(CopyContext copyContext)
    {
        m_satelliteTrackingEvaluator = copyContext.updateReference(m_satelliteTrackingEvaluator);
        m_ecfToAntennaAxes = copyContext.updateReference(m_ecfToAntennaAxes);
        EvaluatorHelper.updateCollectionReferences(m_lineOfSightVectors, copyContext);
    }

    @Override
    public Object clone(CopyContext copyContext)
    {
        return new DilutionOfPrecisionEvaluator(this, copyContext);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // Owned evaluators are closed only on explicit disposal: the tracking evaluator, the
        // rotation and every line-of-sight evaluator.
        if (disposing)
        {
            m_satelliteTrackingEvaluator.close();
            m_ecfToAntennaAxes.close();
            EvaluatorHelper.dispose(m_lineOfSightVectors);
        }
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeScope)
    {
        return EvaluatorHelper.getAvailabilityIntervals(
            timeScope, m_satelliteTrackingEvaluator, m_ecfToAntennaAxes);
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate time)
    {
        return EvaluatorHelper.allEvaluatorsAreAvailable(
            time, m_satelliteTrackingEvaluator, m_ecfToAntennaAxes);
    }

    /**
     * Time-varying if the tracking evaluator, the rotation or any line-of-sight evaluator varies
     * with time.
     */
    @Override
    public boolean getIsTimeVarying()
    {
        return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_satelliteTrackingEvaluator, m_ecfToAntennaAxes) ||
            EvaluatorHelper.anyEvaluatorIsTimeVarying(m_lineOfSightVectors);
    }

    /**
     * Thread-safe only if every held evaluator reports itself thread-safe.
     */
    @Override
    public boolean getIsThreadSafe()
    {
        return
            EvaluatorHelper.allEvaluatorsAreThreadSafe(m_satelliteTrackingEvaluator, m_ecfToAntennaAxes) &&
            EvaluatorHelper.allEvaluatorsAreThreadSafe(m_lineOfSightVectors);
    }

    @Override
    public IEvaluator getCachingWrapper()
    {
        return new CachingEvaluator(this);
    }

    /**
     * Public factory: creation goes through the group's createEvaluator with a callback naming
     * createDopEvaluator and its parameter types, rather than calling the constructor directly.
     */
    @Nonnull
    public static DilutionOfPrecisionEvaluator getDopEvaluator(
        @Nonnull EvaluatorGroup group,
        @Nonnull GpsReceiver receiver,
        ValueDefinition<CoverageData> coverageData,
        boolean allowUndefinedDOPs)
    {
        EvaluatorGroup.Callback3<DilutionOfPrecisionEvaluator, GpsReceiver, ValueDefinition<CoverageData>, Boolean> callback =
            new EvaluatorGroup.Callback3<DilutionOfPrecisionEvaluator, GpsReceiver, ValueDefinition<CoverageData>, Boolean>(
                DilutionOfPrecisionEvaluator.class, "createDopEvaluator",
                new Class[] { EvaluatorGroup.class, GpsReceiver.class, ValueDefinition.class, boolean.class })
            {
                @Override
                public DilutionOfPrecisionEvaluator invoke(EvaluatorGroup group, GpsReceiver parameter0, ValueDefinition<CoverageData> parameter1, Boolean parameter2)
                {
                    return createDopEvaluator(group, parameter0, parameter1, parameter2);
                }
            };

        // allowUndefinedDOPs is boxed to Boolean for the callback and unboxed again when
        // createDopEvaluator is invoked.
        return group.createEvaluator(callback, receiver, coverageData, allowUndefinedDOPs);
    }
        
    /**
     * Builds the coverage-based tracking evaluator for this receiver, then hands it to the main
     * constructor.
     */
    @Nonnull
    private static DilutionOfPrecisionEvaluator createDopEvaluator(
        @Nonnull EvaluatorGroup group,
        @Nonnull GpsReceiver receiver,
        @Nonnull ValueDefinition<CoverageData> coverageData,
        boolean allowUndefinedDOPs)
    {
        CoverageSatelliteTrackingEvaluator trackingEvaluator = CoverageSatelliteTrackingEvaluator.getEvaluator(
            group, receiver, coverageData);
        return new DilutionOfPrecisionEvaluator(group, receiver, trackingEvaluator, allowUndefinedDOPs);
    }

    /**
     * Gets the tracked indices and rejects fewer than four. It then gathers each tracked
     * satellite's line-of-sight vector at time and passes them, with the ECF-to-antenna rotation,
     * to DilutionOfPrecision.compute.
     */
    public final DilutionOfPrecision computeDilutionOfPrecision(@Nonnull JulianDate time)
    {
        int[] trackedSatellites = m_satelliteTrackingEvaluator.evaluate(time);
        // Four is the minimum: for example, 3 tracked satellites give an undefined DOP when
        // allowed, and otherwise an IllegalStateException carrying the count 3.
        if (trackedSatellites.length < 4)
        {
            if (m_allowUndefinedDOPs)
            {
                DilutionOfPrecision undefinedDop = new DilutionOfPrecision();
                undefinedDop.setIsUndefined(true);
                return undefinedDop;
            }
            else
            {
                throw new IllegalStateException(Localization.notEnoughSatellitesForDop(trackedSatellites.length));
            }
        }

        // The array length equals the tracked count; for example, indices {0, 2, 5, 7} give four
        // vectors taken from list positions 0, 2, 5 and 7, in that order.
        Cartesian[] vectors = new Cartesian[trackedSatellites.length];
        for (int i = 0; i < trackedSatellites.length; i++)
        {
            int sat = trackedSatellites[i];
            // Each index must be a valid position in m_lineOfSightVectors, or ArrayList.get throws
            // IndexOutOfBoundsException.
            vectors[i] = m_lineOfSightVectors.get(sat).evaluate(time);
        }

        // rotation matrix built from the ECF-to-antenna axes quaternion
        Matrix3By3 ecfToAntennaRotation = new Matrix3By3(m_ecfToAntennaAxes.evaluate(time));
        return DilutionOfPrecision.compute(ecfToAntennaRotation, ArrayHelper.<Cartesian>arrayAsList(vectors));
    }

    /**
     * Delegates directly, so evaluate and computeDilutionOfPrecision give the same result for a
     * time.
     */
    @Override
    public DilutionOfPrecision evaluate(@Nonnull JulianDate time)
    {
        return computeDilutionOfPrecision(time);
    }
}
