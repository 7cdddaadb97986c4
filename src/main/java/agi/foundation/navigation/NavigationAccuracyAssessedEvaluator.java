/*
 * Computes an assessed navigation accuracy for one GPS receiver at a given time. The public
 * constructor walks the receiver's navigation satellites once and fills three parallel lists:
 * satellites, receiver-noise evaluators and user-range-error evaluators. Because the lists share
 * that order, an integer from the tracking evaluator indexes all three. evaluate combines those
 * per-satellite values with the antenna rotation and the DOP geometry rows, then passes them to
 * NavigationAccuracyAssessed.compute. The copy constructor and updateEvaluatorReferences support
 * cloning through a CopyContext, and dispose closes every held evaluator.
 */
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
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.infrastructure.CachingEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.ArrayList;

import javax.annotation.Nonnull;

@Deprecated
@Internal
public final class NavigationAccuracyAssessedEvaluator extends Evaluator<NavigationAccuracyAssessed>
{
	private NavigationAccuracyAssessedEvaluator(
		@Nonnull NavigationAccuracyAssessedEvaluator eval,
		@Nonnull CopyContext context)
	{
		super(eval, context);

		m_satelliteTrackingEvaluator = eval.m_satelliteTrackingEvaluator;
		// Only the satellite collection is remapped here; the evaluator fields are copied as they
		// are and then remapped together by updateEvaluatorReferences at the end.
		m_navigationSatellites = context.<PlatformCollection>updateReference(eval.m_navigationSatellites);
		m_ecfToAntennaAxes = eval.m_ecfToAntennaAxes;

		// Fresh lists keep the clone from sharing list objects with the source, so remapping their
		// elements later does not touch the source's lists.
		m_receiverNoiseEvaluators =
			new ArrayList<ScalarEvaluator>(eval.m_receiverNoiseEvaluators);

		m_userRangeErrorEvaluators =
			new ArrayList<Evaluator<SatelliteUserRangeError>>(
				eval.m_userRangeErrorEvaluators);

		m_dopEvaluator = eval.m_dopEvaluator;

		m_persona = eval.m_persona;

		updateEvaluatorReferences(context);
	}
	
	public void updateEvaluatorReferences(CopyContext context)
	{
		m_satelliteTrackingEvaluator =
			context.updateReference(m_satelliteTrackingEvaluator);

		m_ecfToAntennaAxes = context.updateReference(m_ecfToAntennaAxes);
		EvaluatorHelper.updateCollectionReferences(
			m_receiverNoiseEvaluators,
			context);

		EvaluatorHelper.updateCollectionReferences(
			m_userRangeErrorEvaluators,
			context);

		m_dopEvaluator = context.updateReference(m_dopEvaluator);
	}
	
	public Object clone(CopyContext context)
	{
		return new NavigationAccuracyAssessedEvaluator(this, context);
	}

	@Override
	protected void dispose(boolean disposing)
	{
		// The flag makes a second call a no-op, so each child evaluator is closed at most once.
		if (!m_isDisposed && disposing)
		{
			m_isDisposed = true;
			m_satelliteTrackingEvaluator.close();
			m_ecfToAntennaAxes.close();
			m_dopEvaluator.close();
			EvaluatorHelper.dispose(m_receiverNoiseEvaluators);
			EvaluatorHelper.dispose(m_userRangeErrorEvaluators);
		}
	}
	
	public TimeIntervalCollection getAvailabilityIntervals(
		TimeIntervalCollection boundary)
	{
		// The per-satellite noise and range-error evaluators are not checked here; evaluate
		// handles their unavailability satellite by satellite.
		return
			EvaluatorHelper.getAvailabilityIntervals(
				boundary,
				m_satelliteTrackingEvaluator,
				m_ecfToAntennaAxes,
				m_dopEvaluator);
	}

	public boolean isAvailable(@Nonnull JulianDate julianDate)
	{
		return EvaluatorHelper.allEvaluatorsAreAvailable(julianDate,
				m_satelliteTrackingEvaluator,
				m_ecfToAntennaAxes,
				m_dopEvaluator);
	}
	
	public boolean getIsTimeVarying()
	{
		// Unlike the availability checks, this includes the per-satellite lists, because any of
		// them changing over time changes the result.
		return EvaluatorHelper.anyEvaluatorIsTimeVarying(
				m_satelliteTrackingEvaluator,
				m_ecfToAntennaAxes,
				m_dopEvaluator) ||
				EvaluatorHelper.anyEvaluatorIsTimeVarying(m_receiverNoiseEvaluators) ||
				EvaluatorHelper.anyEvaluatorIsTimeVarying(m_userRangeErrorEvaluators);
	}

	public boolean getIsThreadSafe()
	{
		return EvaluatorHelper.allEvaluatorsAreThreadSafe(
				m_satelliteTrackingEvaluator,
				m_ecfToAntennaAxes,
				m_dopEvaluator) &&
			EvaluatorHelper.allEvaluatorsAreThreadSafe(m_receiverNoiseEvaluators) &&
			EvaluatorHelper.allEvaluatorsAreThreadSafe(m_userRangeErrorEvaluators);
	}

	public IEvaluator getCachingWrapper()
	{
		return new CachingEvaluator(this);
	}


	@Override
    public NavigationAccuracyAssessed evaluate(@Nonnull JulianDate julianDate)
    {
		// The rotation is only needed if the DOP is recomputed or when the final result is
		// computed, but it is evaluated up front for every call.
		Matrix3By3 ecfToAntennaRotation =
			new Matrix3By3(
				m_ecfToAntennaAxes.evaluate(julianDate));

		int[] tracked = m_satelliteTrackingEvaluator.evaluate(julianDate);
		DilutionOfPrecision dop =
			m_dopEvaluator.evaluate(julianDate);
		// An undefined DOP short-circuits everything: the result has NaN in every numeric field,
		// an empty range-error list and empty satellite collections.
		if (dop.getIsUndefined())
		{
			PlatformCollection satellitesIncluded = new PlatformCollection();
			PlatformCollection trackedSatellitesNotIncluded = new PlatformCollection();
			NavigationAccuracyAssessed blank = new NavigationAccuracyAssessed(
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				Double.NaN,
				new ArrayList<SatelliteUserRangeError>());

			blank.setIncludedSatellites(satellitesIncluded);
			blank.setTrackedSatellitesNotIncluded(trackedSatellitesNotIncluded);
			return blank;
		}

		ArrayList<Double> receiverNoises = new ArrayList<Double>();
		ArrayList<SatelliteUserRangeError> userRangeErrors =
			new ArrayList<SatelliteUserRangeError>();

		ArrayList<Cartesian> geometryCartesians = new ArrayList<Cartesian>();
		PlatformCollection satellitesIncluded = new PlatformCollection();
		PlatformCollection trackedSatellitesNotIncluded = new PlatformCollection();

		// i is the position in the tracked array and selects the geometry row, while trackedId
		// selects the satellite and its evaluators; for example, tracked = {3, 7, 9} uses rows 0,
		// 1, 2 with satellites 3, 7, 9.
		for (int i = 0; i < tracked.length; i++)
		{
			int trackedId = tracked[i];
			try
			{
				double receiverNoise =
					m_receiverNoiseEvaluators.get(trackedId).evaluate(
						julianDate);

				double[] row = dop.getGeometryMatrixUnrotated().getArray()[i];
				Cartesian lineOfSight = new Cartesian(row, 0);

				SatelliteUserRangeError userRangeError =
					m_userRangeErrorEvaluators.get(trackedId).evaluate(
						julianDate);

				// The adds come only after all three lookups have succeeded, so an exception on
				// the range error leaves the four lists the same length and aligned.
				receiverNoises.add(receiverNoise);
				geometryCartesians.add(lineOfSight);
				userRangeErrors.add(userRangeError);
				satellitesIncluded.add(m_navigationSatellites.get(trackedId));
			}
			catch (DataUnavailableException e)
			{
				trackedSatellitesNotIncluded.add(m_navigationSatellites.get(trackedId));
				// With the LAZY persona the first unavailable satellite fails the whole
				// evaluation; any other persona just records the satellite as excluded and
				// continues.
				if (m_persona == AccuracyCalculationPersona.LAZY)
				{
					throw e;
				}
			}
		}

		// Four included satellites are needed to solve for three position components and a clock
		// term. For example, five tracked with one dropped still proceeds, but four tracked with
		// one dropped throws.
		if (satellitesIncluded.size() < 4)
		{
			throw new DataUnavailableException(Localization.getNotEnoughSatellitesForAssessedAccuracy());
		}

		// Some tracked satellites were dropped, so the DOP must be recomputed from the remaining geometry.
		if (trackedSatellitesNotIncluded.size() > 0)
		{
			dop = DilutionOfPrecision.compute(ecfToAntennaRotation, geometryCartesians);
		}

		// After any drop, the DOP, geometry, range errors and noises all cover only the included
		// satellites in the same order, which compute relies on.
		NavigationAccuracyAssessed assessed =
			NavigationAccuracyAssessed.compute(ecfToAntennaRotation,
					dop,
					userRangeErrors,
					receiverNoises);

		assessed.setIncludedSatellites(satellitesIncluded);
		assessed.setTrackedSatellitesNotIncluded(trackedSatellitesNotIncluded);

		return assessed;
	}

    public NavigationAccuracyAssessedEvaluator(
		@Nonnull EvaluatorGroup group,
		@Nonnull GpsReceiver receiver,
		@Nonnull Evaluator<int[]> satelliteTrackingEvaluator,
		@Nonnull Evaluator<DilutionOfPrecision> dopEvaluator,
		@Nonnull PerformanceAssessmentFile performanceAssessmentFile,
		@Nonnull AccuracyCalculationPersona persona)
    {
		// Validation happens after super, so the group is registered before any null argument is
		// rejected.
		super(group);

		if (receiver == null)
		{
			throw new ArgumentNullException("receiver");
		}

		if (satelliteTrackingEvaluator == null)
		{
			throw new ArgumentNullException("satelliteTrackingEvaluator");
		}

		if (dopEvaluator == null)
		{
			throw new ArgumentNullException("dopEvaluator");
		}

		if (performanceAssessmentFile == null)
		{
			throw new ArgumentNullException("performanceAssessmentFile");
		}

		m_satelliteTrackingEvaluator = satelliteTrackingEvaluator;
		m_dopEvaluator = dopEvaluator;

		// The Earth's fixed frame comes from the current central-bodies context, so that context
		// must be set up before construction.
		ReferenceFrame fixedFrame =
			CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();

		Axes antennaAxes =
			ServiceHelper.getService(new TypeLiteral<IOrientationAxesService>(){},
					receiver).getOrientationAxes();

		// This is the transformation from the Earth-fixed axes to the receiver's antenna
		// orientation, which evaluate turns into a rotation matrix at each time.
		m_ecfToAntennaAxes =
			GeometryTransformer.getAxesTransformation(fixedFrame.getAxes(),
					antennaAxes,
					group);

		m_navigationSatellites = new PlatformCollection();
		m_receiverNoiseEvaluators = new ArrayList<ScalarEvaluator>();
		m_userRangeErrorEvaluators = new ArrayList<Evaluator<SatelliteUserRangeError>>();
		m_persona = persona;

		GpsReceiverNoiseModel gpsNoiseModel = receiver.getNoiseModel();

		// The iteration order here fixes the index every tracked satellite id refers to in the
		// three lists.
		for (Platform navigationSatellite : receiver.getNavigationSatellites())
		{
			m_navigationSatellites.add(navigationSatellite);

			Scalar receiverNoise =
				gpsNoiseModel.getTotalNoiseScalar(
					navigationSatellite,
					receiver);

			m_receiverNoiseEvaluators.add(receiverNoise.getEvaluator(group));

			Evaluator<SatelliteUserRangeError> userRangeErrorEvaluator =
				receiver.getSatelliteUserRangeErrorEvaluator(
					navigationSatellite,
					performanceAssessmentFile,
					group);

			m_userRangeErrorEvaluators.add(userRangeErrorEvaluator);
		}
    }

    /**
     * The persona only decides, in evaluate, whether an unavailable satellite is dropped or aborts
     * the call.
     */
    @Nonnull private AccuracyCalculationPersona m_persona = AccuracyCalculationPersona.getDefault();
    private boolean m_isDisposed;

    @Nonnull private Evaluator<int[]> m_satelliteTrackingEvaluator;
    @Nonnull private AxesEvaluator m_ecfToAntennaAxes;
    @Nonnull private ArrayList<ScalarEvaluator>  m_receiverNoiseEvaluators;
    @Nonnull private ArrayList<Evaluator<SatelliteUserRangeError>> m_userRangeErrorEvaluators;
    @Nonnull private Evaluator<DilutionOfPrecision> m_dopEvaluator;
    /**
     * It is indexed by tracked satellite id, in step with the two evaluator lists.
     */
    @Nonnull private PlatformCollection m_navigationSatellites;
}
