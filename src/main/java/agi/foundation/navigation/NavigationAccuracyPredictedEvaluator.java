package agi.foundation.navigation;

import agi.foundation.DataUnavailableException;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IEvaluator;
import agi.foundation.Localization;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.infrastructure.CachingEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.navigation.datareaders.PredictionSupportRecord;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Computes predicted navigation accuracy at a time from the tracked satellites, their PSF records
 * and receiver noise. m_navigationSatellites, m_psfRecords and m_receiverNoiseEvaluators are
 * parallel lists: entry k of each belongs to the k-th satellite of the receiver, and the tracking
 * evaluator's indices point into them.
 */
@Deprecated
@Internal
public final class NavigationAccuracyPredictedEvaluator extends Evaluator<NavigationAccuracyPredicted>
{
    /**
     Initializes a new instance of the NavigationAccuracyPredictedEvaluator class.
     @param group EvaluatorGroup for non-thread safe objects.
     @param receiver GpsReceiver that contains information about the receiver for which the accuracy is being computed.
     @param satelliteTrackingEvaluator Evaluator that determines which of the available satellites are being tracked.
     @param dopEvaluator Evaluator that computes the DOP.
     @param psf A 'Predictions Support File' which contains predicted SEA and SISE values for the constellation.
     @param persona indicates how the predicted accuracy should treat missing satellites.
    */
    public NavigationAccuracyPredictedEvaluator(EvaluatorGroup group, GpsReceiver receiver, Evaluator<int[]> satelliteTrackingEvaluator,
            Evaluator<DilutionOfPrecision> dopEvaluator, PredictionSupportFile psf, AccuracyCalculationPersona persona)
    {
        super(group);

        if (satelliteTrackingEvaluator == null)
        {
            throw new ArgumentNullException("satelliteTrackingEvaluator");
        }
        if (dopEvaluator == null)
        {
            throw new ArgumentNullException("dopEvaluator");
        }
        m_satelliteTrackingEvaluator = satelliteTrackingEvaluator;
        m_dopEvaluator = dopEvaluator;
        m_persona = persona;

        m_psfRecords = new ArrayList<PredictionSupportRecord>();
        m_receiverNoiseEvaluators = new ArrayList<ScalarEvaluator>();

        m_navigationSatellites = new PlatformCollection();

        // The rotation from Earth-fixed axes to the receiver's antenna axes is used only when the
        // DOP has to be recomputed from a subset of the tracked satellites.
        Axes ecfAxes = CentralBodiesFacet.getFromContext().getEarth().getFixedFrame().getAxes();
        Axes antennaAxes = ServiceHelper.getService(new TypeLiteral<IOrientationAxesService>(){}, receiver).getOrientationAxes();
        m_ecfToAntennaAxesEvaluator = GeometryTransformer.getAxesTransformation(ecfAxes, antennaAxes, group);

        // Each pass appends exactly one entry to each of the three lists, which keeps them aligned
        // by index.
        for (Platform navigationSatellite : receiver.getNavigationSatellites())
        {
            m_navigationSatellites.add(navigationSatellite);

            // Check if the psf record exists for this prn
            int prn = ServiceHelper.getService(new TypeLiteral<IGpsPrnService>(){}, navigationSatellite).getPseudoRandomNumber();
            PredictionSupportRecord record = psf.findRecordByPrn(prn);

            // If the record exists, make a copy for storage.
            // If it doesn't, the null entry is handled when evaluating.
            if (record != null)
            {
                record = new PredictionSupportRecord(record);
            }
            // A null is still added when no record exists, so later indices line up; evaluate
            // treats it as a satellite with no PSF data.
            m_psfRecords.add(record);

            Scalar totalNoiseScalar = receiver.getNoiseModel().getTotalNoiseScalar(navigationSatellite, receiver);
            m_receiverNoiseEvaluators.add(totalNoiseScalar.getEvaluator(group));
        }
    }

    private NavigationAccuracyPredictedEvaluator(NavigationAccuracyPredictedEvaluator copy, CopyContext context)
    {
        super(copy, context);

        // Evaluators
        m_satelliteTrackingEvaluator = copy.m_satelliteTrackingEvaluator;
        // The satellite collection is shared with the copy, not duplicated.
        m_navigationSatellites = copy.m_navigationSatellites;
        m_dopEvaluator = copy.m_dopEvaluator;
        m_ecfToAntennaAxesEvaluator = copy.m_ecfToAntennaAxesEvaluator;
        // New lists, so remapping references in the copy leaves the original's lists untouched.
        m_psfRecords = new ArrayList<PredictionSupportRecord>(copy.m_psfRecords);
        m_receiverNoiseEvaluators = new ArrayList<ScalarEvaluator>(copy.m_receiverNoiseEvaluators);
        m_persona = copy.m_persona;

        updateEvaluatorReferences(context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext copyContext)
    {
        m_satelliteTrackingEvaluator = copyContext.updateReference(m_satelliteTrackingEvaluator);
        m_dopEvaluator = copyContext.updateReference(m_dopEvaluator);
        m_ecfToAntennaAxesEvaluator = copyContext.updateReference(m_ecfToAntennaAxesEvaluator);
        EvaluatorHelper.updateCollectionReferences(m_psfRecords, copyContext);
        EvaluatorHelper.updateCollectionReferences(m_receiverNoiseEvaluators, copyContext);
    }

    @Override
    public Object clone(CopyContext copyContext)
    {
        return new NavigationAccuracyPredictedEvaluator(this, copyContext);
    }

    /**
     Disposes the evaluator.
     @param disposing Indicates if the evaluator is explicitly disposing, or being finalized.
    */
    @Override
    protected void dispose(boolean disposing)
    {
        // The flag makes repeated calls close the evaluators only once; a finalizer call
        // (disposing false) closes nothing.
        if (!m_isDisposed && disposing)
        {
            m_isDisposed = true;
            m_satelliteTrackingEvaluator.close();
            m_dopEvaluator.close();
            m_ecfToAntennaAxesEvaluator.close();
            EvaluatorHelper.dispose(m_receiverNoiseEvaluators);
        }
    }

    /**
     Return the time intervals for which this evaluator is available.
     @param timeInterval time interval to inspect for availability.
     @return Period of time when this evaluator is available.
    */
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection timeInterval)
    {
        // The availability found for the shared evaluators is passed on as the interval to check
        // against the per-satellite noise evaluators.
        TimeIntervalCollection availability = EvaluatorHelper.getAvailabilityIntervals(timeInterval, m_satelliteTrackingEvaluator, m_dopEvaluator, m_ecfToAntennaAxesEvaluator);
        return EvaluatorHelper.getAvailabilityIntervals(availability, m_receiverNoiseEvaluators);
    }

    /**
     Queries interval availability.
     @param time Time to inspect for availability.
     @return True if the evaluator is available at the specified time; otherwise, False.
    */
    public boolean isAvailable(@Nonnull JulianDate time)
    {
        // Every per-satellite noise evaluator must be available, not only those of the satellites
        // tracked at this time.
        return (EvaluatorHelper.allEvaluatorsAreAvailable(time, m_satelliteTrackingEvaluator, m_dopEvaluator, m_ecfToAntennaAxesEvaluator) &&
            EvaluatorHelper.allEvaluatorsAreAvailable(time, m_receiverNoiseEvaluators));
    }

    /**
     Gets a value indicating whether this evaluator changes over time.
     @return True if any of the underlying evaluators is time varying; otherwise, false.
    */
    public boolean getIsTimeVarying()
    {
        return (EvaluatorHelper.anyEvaluatorIsTimeVarying(m_satelliteTrackingEvaluator, m_dopEvaluator, m_ecfToAntennaAxesEvaluator) ||
            EvaluatorHelper.anyEvaluatorIsTimeVarying(m_receiverNoiseEvaluators));
    }

    /**
     Gets if the evaluator can be called from any thread. If this returns false, a wrapper can be obtained from getCachingWrapper.
     @return True if the evaluator can be called from any thread; otherwise, false.
    */
    public boolean getIsThreadSafe()
    {
        return (EvaluatorHelper.allEvaluatorsAreThreadSafe(m_satelliteTrackingEvaluator, m_dopEvaluator, m_ecfToAntennaAxesEvaluator) &&
            EvaluatorHelper.allEvaluatorsAreThreadSafe(m_receiverNoiseEvaluators));
    }

    /**
     Gets a thread safe caching wrapper around the evaluator.
     @return IEvaluator&lt;T&gt; that wraps the evaluator.
    */
    public IEvaluator getCachingWrapper()
    {
        return new CachingEvaluator(this);
    }

    /**
     Evaluates the value represented by this evaluator at the specified time.
     @param time Time at which to evaluate.
     @return Value at the specified time.
    */
    public NavigationAccuracyPredicted evaluate(@Nonnull JulianDate time)
    {
        // Tracked satellites without a PSF record are left out of the accuracy, unless the persona is LAZY,
        // in which case an exception is thrown. At least four satellites with PSF records are required.
        // If any tracked satellite was left out, the DOP is recomputed from the included satellites only.

        int[] satellitesBeingTracked = m_satelliteTrackingEvaluator.evaluate(time);
        DilutionOfPrecision dop = m_dopEvaluator.evaluate(time);
        NavigationAccuracyPredicted predicted;
        // An undefined DOP returns before any PSF record is checked, so even the LAZY persona gets
        // the all-NaN result here, never an exception.
        if (dop.getIsUndefined())
        {
            // Regardless of the persona, return the predicted accuracy as all NaN.
            PlatformCollection emptyIncluded = new PlatformCollection();
            PlatformCollection emptyTracked = new PlatformCollection();
            predicted = new NavigationAccuracyPredicted(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
            predicted.setIncludedSatellites(emptyIncluded);
            predicted.setTrackedSatellitesNotIncluded(emptyTracked);
            return predicted;
        }
        else
        {
            List<PredictionSupportRecord> psfRecordsUsed = new ArrayList<PredictionSupportRecord>();
            List<Double> receiverNoises = new ArrayList<Double>();
            PlatformCollection satellitesIncludedInAccuracy = new PlatformCollection();
            PlatformCollection satellitesTrackedButNotIncluded = new PlatformCollection();

            List<agi.foundation.coordinates.Cartesian> geometryRows = new ArrayList<agi.foundation.coordinates.Cartesian>();

            // Compute the orientation of the Earth relative to the antenna axes.
            Matrix3By3 ecfToAntennaRotation = new Matrix3By3(m_ecfToAntennaAxesEvaluator.evaluate(time));
            // i indexes both the tracking array and the rows of the DOP geometry matrix, so row i
            // is taken to belong to the i-th tracked satellite; satellitesBeingTracked[i] indexes
            // the per-satellite lists.
            for (int i = 0; i < satellitesBeingTracked.length; i++)
            {
                if (m_psfRecords.get(satellitesBeingTracked[i]) == null)
                {
                    if (m_persona == AccuracyCalculationPersona.LAZY)
                    {
                        // The PRN is looked up again only to name the satellite in the exception.
                        int prn = ServiceHelper.getService(new TypeLiteral<IGpsPrnService>(){}, m_navigationSatellites.get(satellitesBeingTracked[i])).getPseudoRandomNumber();
                        throw new DataUnavailableException(Localization.psfNotAvailable(prn));
                    }

                    // Other personas skip the satellite and report it as tracked but not included.
                    satellitesTrackedButNotIncluded.add(m_navigationSatellites.get(satellitesBeingTracked[i]));
                }
                else
                {
                    satellitesIncludedInAccuracy.add(m_navigationSatellites.get(satellitesBeingTracked[i]));
                    psfRecordsUsed.add(m_psfRecords.get(satellitesBeingTracked[i]));

                    // Obtain the current SV's receiver noise.
                    Double receiverNoiseValue = m_receiverNoiseEvaluators.get(satellitesBeingTracked[i]).evaluate(time);
                    receiverNoises.add(receiverNoiseValue);

                    // Extract this line from the "geometry matrix in signal in space axes matrix".
                    agi.foundation.coordinates.Cartesian geometryMatrixLine = new agi.foundation.coordinates.Cartesian(dop.getGeometryMatrixUnrotated().getArray()[i], 0);
                    // Rows are collected only for included satellites, so geometryRows stays in
                    // the same order as psfRecordsUsed and receiverNoises.
                    geometryRows.add(geometryMatrixLine);
                }
            }

            // The minimum of four counts only satellites with PSF records. Example: 6 tracked with
            // 3 lacking records leaves 3 included, and this throws under any persona.
            if (satellitesIncludedInAccuracy.size() < 4)
            {
                throw new DataUnavailableException(Localization.getNotEnoughSatellitesForPredictedAccuracy());
            }
            else
            {
                // If any satellites were tracked but not included, recompute the geometry matrix,
                // otherwise use the one computed by the DOP evaluator
                if (satellitesTrackedButNotIncluded.size() > 0)
                {
                    // Rebuild the DOP from the included rows only, using the rotation evaluated
                    // above; with nothing left out, the evaluator's DOP already matches the
                    // included set.
                    dop = DilutionOfPrecision.compute(ecfToAntennaRotation, geometryRows);
                }

                // psfRecordsUsed, receiverNoises and the DOP rows all follow the order of
                // satellitesIncludedInAccuracy.
                predicted = NavigationAccuracyPredicted.compute(dop, psfRecordsUsed, receiverNoises);
                predicted.setIncludedSatellites(satellitesIncludedInAccuracy);
                predicted.setTrackedSatellitesNotIncluded(satellitesTrackedButNotIncluded);
                return predicted;
            }
        }
    }

    @Nonnull
    private AccuracyCalculationPersona m_persona;

    @Nonnull
    private PlatformCollection m_navigationSatellites;

    /**
     * Holds null for each satellite whose PRN had no PSF record.
     */
    @Nonnull
    private ArrayList<PredictionSupportRecord> m_psfRecords;

    /**
     * Set once dispose has run with disposing true.
     */
    private boolean m_isDisposed;

    @Nonnull
    private Evaluator<int[]> m_satelliteTrackingEvaluator;

    private AxesEvaluator m_ecfToAntennaAxesEvaluator;

    @Nonnull
    private Evaluator<DilutionOfPrecision> m_dopEvaluator;

    @Nonnull
    private ArrayList<ScalarEvaluator> m_receiverNoiseEvaluators;
}
