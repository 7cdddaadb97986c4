/*
 * Computes, as an int array, the indices of the satellites a receiver tracks at a time, chosen
 * from a caller-supplied list of visible satellite indices. The main constructor picks one of two
 * modes from the receiver solution type and builds one geometry evaluator per satellite:
 * azimuth-elevation-range evaluators for ALL_IN_VIEW, or otherwise line-of-sight vector evaluators
 * plus an Earth-fixed-to-antenna axes transformation. It also records each satellite's outage
 * intervals. Each per-satellite list follows the iteration order of the satellite collection, so
 * an index means the same satellite in every list. getTrackedFromVisible then chooses either by
 * highest elevation or by the lowest dilution of precision over every channel-sized combination.
 */
package agi.foundation.navigation;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IEvaluator;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.MotionEvaluator1;
import agi.foundation.TypeLiteral;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.CollectionsHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.geometry.VectorTrueDisplacement;
import agi.foundation.infrastructure.CachingEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Deprecated
@Internal
public abstract class AbstractSatelliteTrackingEvaluator extends Evaluator<int[]> {
    /**
     * Reads satellites, channel count, optimization criterion, antenna and solution type from the
     * receiver; the receiver is dereferenced here, before any null check runs.
     */
    protected AbstractSatelliteTrackingEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull GpsReceiver receiver) {
        this(evaluatorGroup, receiver.getNavigationSatellites(), receiver.getNumberOfChannels(),
            receiver.getOptimizationCriteria(), receiver.getAntenna(), receiver.getReceiverSolutionType());
    }

    protected AbstractSatelliteTrackingEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull PlatformCollection satellites,
                                                 int numberOfChannels, @Nonnull DilutionOfPrecisionOptimization optimizationCriteria,
                                                 @Nonnull IServiceProvider antenna, @Nonnull GpsReceiverSolutionType solutionType) {
        super(evaluatorGroup);
        if (satellites == null) {
            throw new ArgumentNullException("satellites");
        }
        if (antenna == null) {
            throw new ArgumentNullException("antenna");
        }

        m_numberOfChannels = numberOfChannels;
        m_optimizationCriteria = optimizationCriteria;
        // The Earth and its fixed frame both come from the current CentralBodiesFacet context, so
        // they depend on the context active when the constructor runs.
        EarthCentralBody wgs84 = CentralBodiesFacet.getFromContext().getEarth();
        ReferenceFrame ecf = CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
        ILocationPointService locationPointService = ServiceHelper.<ILocationPointService>getService(
                new TypeLiteral<ILocationPointService>() {}, antenna);
        IOrientationAxesService orientationAxesService =
                ServiceHelper.<IOrientationAxesService>getService(new TypeLiteral<IOrientationAxesService>() {}, antenna);
        // After this branch exactly one of m_satelliteAers and m_lineOfSightVectors is non-null,
        // and the axes transformation exists only in the non-ALL_IN_VIEW mode.
        if (solutionType == GpsReceiverSolutionType.ALL_IN_VIEW) {
            m_satelliteAers = new ArrayList<MotionEvaluator1<AzimuthElevationRange>>();
        } else {
            m_lineOfSightVectors = new ArrayList<VectorEvaluator>();
            m_ecfAxesToAntennaAxes = GeometryTransformer.getAxesTransformation(ecf.getAxes(),
                    orientationAxesService.getOrientationAxes(), evaluatorGroup);
        }
        // Gets one entry per satellite, including null entries, so that its positions stay aligned
        // with the evaluator lists.
        m_satelliteOutages = new ArrayList<TimeIntervalCollection1<SatelliteOutageDetails>>();
        for (Platform platform : satellites) {
            // With false as the last argument, a platform without the outage service gives null,
            // which the else branch stores as a null entry.
            IGpsSatelliteOutageService outageService = ServiceHelper.<IGpsSatelliteOutageService>getService(
                    new TypeLiteral<IGpsSatelliteOutageService>() {}, platform, false);
            if (outageService != null) {
                outageService.getOutageIntervals().freeze();
                m_satelliteOutages.add(outageService.getOutageIntervals());
            } else {
                m_satelliteOutages.add(null);
            }

            if (solutionType == GpsReceiverSolutionType.ALL_IN_VIEW) {
                assert m_satelliteAers != null : "m_satelliteAers != null";
                // Get an azimuth-elevation-range evaluator from the receiver to the passed in satellite.
                MotionEvaluator1<AzimuthElevationRange> aerEvaluator = wgs84.getAzimuthElevationRangeEvaluator(
                        new VectorTrueDisplacement(locationPointService.getLocationPoint(), platform.getLocationPoint()), evaluatorGroup);
                // The position in this list is the satellite's index, and entries of the visible
                // list passed to getTrackedFromVisible refer to it.
                m_satelliteAers.add(aerEvaluator);
            } else {
                assert m_lineOfSightVectors != null : "m_lineOfSightVectors != null";
                // Get an line of sight vector evaluator from the receiver to the passed in satellite.
                GpsLineOfSightVector losVector = new GpsLineOfSightVector(
                        platform.getLocationPoint(), locationPointService.getLocationPoint());
                m_lineOfSightVectors.add(losVector.getEvaluator(evaluatorGroup));
            }
        }
    }

    /**
     * The evaluator lists become new ArrayLists that still hold the source's evaluators; this
     * constructor does not call updateEvaluatorReferences, so until it runs the copy shares those
     * evaluators with its source. m_isDisposed is not copied and starts false.
     */
    protected AbstractSatelliteTrackingEvaluator(@Nonnull AbstractSatelliteTrackingEvaluator satelliteTrackingEvaluator,
                                                 @Nonnull CopyContext context) {
        super(satelliteTrackingEvaluator, context);

        m_numberOfChannels = satelliteTrackingEvaluator.m_numberOfChannels;
        m_satelliteOutages = context.updateReference(satelliteTrackingEvaluator.m_satelliteOutages);
        if (satelliteTrackingEvaluator.m_satelliteAers != null) {
            m_satelliteAers = new ArrayList<MotionEvaluator1<AzimuthElevationRange>>(satelliteTrackingEvaluator.m_satelliteAers);
        }
        m_optimizationCriteria = satelliteTrackingEvaluator.m_optimizationCriteria;
        if (satelliteTrackingEvaluator.m_lineOfSightVectors != null) {
            m_lineOfSightVectors = new ArrayList<VectorEvaluator>(satelliteTrackingEvaluator.m_lineOfSightVectors);
        }
        m_ecfAxesToAntennaAxes = satelliteTrackingEvaluator.m_ecfAxesToAntennaAxes;
    }

    /**
     * Swaps each nested evaluator for its counterpart registered in the context; the null checks
     * skip the list of the mode that is not in use.
     */
    public void updateEvaluatorReferences(CopyContext context) {
        if (m_satelliteAers != null) {
            EvaluatorHelper.updateCollectionReferences(m_satelliteAers, context);
        }
        if (m_lineOfSightVectors != null) {
            EvaluatorHelper.updateCollectionReferences(m_lineOfSightVectors, context);
        }
        m_ecfAxesToAntennaAxes = context.updateReference(m_ecfAxesToAntennaAxes);
    }

    /**
     * Runs its body only once and only when disposing is true. It closes the axes transformation
     * and every AER or line-of-sight evaluator; the outage collections are not closed.
     */
    protected void dispose(boolean disposing) {
        if (m_isDisposed || !disposing) return;

        m_isDisposed = true;
        if (m_ecfAxesToAntennaAxes != null) {
            m_ecfAxesToAntennaAxes.close();
        }
        if (m_satelliteAers != null) {
            for (MotionEvaluator1<AzimuthElevationRange> aerEvaluator : m_satelliteAers) {
                aerEvaluator.close();
            }
        }
        if (m_lineOfSightVectors != null) {
            for (VectorEvaluator losVector : m_lineOfSightVectors) {
                losVector.close();
            }
        }
    }

    /**
     * Reports availability over the whole requested interval by returning it unchanged, whatever
     * the satellites' own availability.
     */
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection coverageInterval) {
        return coverageInterval;
    }

    public boolean isAvailable(@Nonnull JulianDate time) {
        return true;
    }

    /**
     * True only when every nested evaluator is thread-safe; a null list or a null axes
     * transformation counts as thread-safe.
     */
    public boolean getIsThreadSafe() {
        return ((m_satelliteAers == null) || EvaluatorHelper.allEvaluatorsAreThreadSafe(m_satelliteAers)) &&
                ((m_lineOfSightVectors == null) || EvaluatorHelper.allEvaluatorsAreThreadSafe(m_lineOfSightVectors)) &&
                ((m_ecfAxesToAntennaAxes == null) || m_ecfAxesToAntennaAxes.getIsThreadSafe());
    }

    public IEvaluator getCachingWrapper() {
        return new CachingEvaluator(this);
    }

    /**
     * visible holds satellite indices. The result has min(visible.size(), channels) entries.
     * Example: with 5 visible satellites and 4 channels, ALL_IN_VIEW keeps the 4 highest, and the
     * other mode scores all C(5,4) = 5 combinations.
     */
    protected final int[] getTrackedFromVisible(@Nonnull JulianDate time, List<Integer> visible) {
        int[] tracked;
        // If the number of visible satellites does not exceed the number of receiver channels, all visible satellites are tracked.
        if (visible.size() <= m_numberOfChannels) {
            tracked = new int[visible.size()];
            CollectionsHelper.copyTo(visible, tracked, 0);
            return tracked;
        }

        // Otherwise compute the tracked satellites, i.e. the subset of visible satellites used by
        // the receiver in its navigation solution: either the satellites with the highest elevation,
        // or the combination of satellites whose optimization criterion gives the lowest dilution of precision.
        if (m_satelliteAers != null) {
            // elevations and visibleByElevation are filled in step so that sorting by elevation
            // carries the satellite indices along.
            double[] elevations = new double[visible.size()];
            int[] visibleByElevation = new int[visible.size()];
            for (int i = 0; i < visible.size(); i++) {
                int index = visible.get(i);
                elevations[i] = m_satelliteAers.get(index).evaluate(time).getElevation();
                visibleByElevation[i] = index;
            }
            // Sorts indices by ascending elevation and then reverses them to descending order.
            // Example: visible [2,5,7] at 10°, 40° and 25° with 2 channels sorts to [2,7,5],
            // reverses to [5,7,2] and tracks [5,7].
            ArrayHelper.sort(elevations, visibleByElevation);
            ArrayHelper.reverse(visibleByElevation);
            tracked = new int[m_numberOfChannels];
            ArrayHelper.copy(visibleByElevation, tracked, m_numberOfChannels);
        } else if (m_lineOfSightVectors != null) {
            assert m_ecfAxesToAntennaAxes != null : "m_ecfAxesToAntennaAxes != null";

            // Use the visible satellite list to get an array of line-of-sight vectors for the visible satellites.
            Cartesian[] losVectorsForVisibleSatellites = new Cartesian[visible.size()];
            for (int i = 0; i < visible.size(); i++) {
                losVectorsForVisibleSatellites[i] = new Cartesian();
            }

            for (int i = 0; i < visible.size(); i++) {
                int satIndex = visible.get(i);
                // Row i holds the vector of the i-th visible satellite, so combination entries
                // index this array and not the satellite list.
                losVectorsForVisibleSatellites[i] = m_lineOfSightVectors.get(satIndex).evaluate(time);
            }

            // Use the combination generator to produce each combination of N visible satellites,
            // where N is equal to the number of receiver channels. Each combination contains
            // the indices of its satellites within the visible list.
            CombinationGenerator generator = new CombinationGenerator(visible.size(), m_numberOfChannels);
            // A scratch buffer reused for every combination; each pass overwrites as many slots as
            // the combination has entries.
            Cartesian[] losVectorsInCurrentCombination = new Cartesian[m_numberOfChannels];
            for (int i = 0; i < m_numberOfChannels; i++) {
                losVectorsInCurrentCombination[i] = new Cartesian();
            }

            // Loop over all of the possible combinations of satellites.
            double minimumCriterion = Double.MAX_VALUE;
            int[] indicesOfTrackedSatellites = new int[m_numberOfChannels];
            while (generator.hasMore()) {
                int[] combinationOfSatelliteIndices = generator.next();

                // Using the satellite indices in the combination of satellites, build an array of line-of-sight vectors
                // that contains just the visible satellites in the current combination.
                for (int i = 0; i < combinationOfSatelliteIndices.length; i++) {
                    losVectorsInCurrentCombination[i] =
                            losVectorsForVisibleSatellites[combinationOfSatelliteIndices[i]];
                }

                // Compute a dilution of precision quantity for the current combination of satellites.
                DilutionOfPrecision dop = DilutionOfPrecision.compute(new Matrix3By3(m_ecfAxesToAntennaAxes.evaluate(time)),
                        ArrayHelper.arrayAsList(losVectorsInCurrentCombination));

                // Check to see if the dilution of precision quantity for the current combination of satellites has been minimized.
                // If so, store this combination of satellites as the combination of tracked satellites, and
                // store the current optimization value in minimumCriterion.
                double criterion;
                // Picks the DOP component named by the optimization criterion; an enum value not
                // listed here throws.
                switch(m_optimizationCriteria) {
                    case X:
                        criterion = dop.getX();
                        break;
                    case GEOMETRIC:
                        criterion = dop.getGeometric();
                        break;
                    case XY:
                        criterion = dop.getXY();
                        break;
                    case Y:
                        criterion = dop.getY();
                        break;
                    case POSITION:
                        criterion = dop.getPosition();
                        break;
                    case TIME:
                        criterion = dop.getTime();
                        break;
                    case Z:
                        criterion = dop.getZ();
                        break;
                    default:
                        throw new UnsupportedCaseException(Localization.getUnsupportedEnumerationValue());
                }

                // The strict comparison keeps the earliest generated combination when two give
                // equal criteria.
                if (criterion < minimumCriterion) {
                    minimumCriterion = criterion;
                    ArrayHelper.copy(combinationOfSatelliteIndices, indicesOfTrackedSatellites, combinationOfSatelliteIndices.length);
                }
            }

            // The tracked satellites are the visible satellites that are tracked for the given time.
            int[] trackedSatellites = new int[m_numberOfChannels];
            for (int i = 0; i < m_numberOfChannels; i++) {
                trackedSatellites[i] = visible.get(indicesOfTrackedSatellites[i]);
            }

            tracked = trackedSatellites;
        } else {
            // Reached only when both evaluator lists are null, for example after the setters clear
            // them.
            throw new UnsupportedCaseException();
        }
        return tracked;
    }

    protected final int getNumberOfChannels() {
        return m_numberOfChannels;
    }

    /**
     * Takes effect on the next getTrackedFromVisible call, which compares the visible count with
     * this value and sizes the combinations by it.
     */
    protected final void setNumberOfChannels(int value) {
        m_numberOfChannels = value;
    }

    protected final ArrayList<TimeIntervalCollection1<SatelliteOutageDetails>> getSatelliteOutages() {
        return m_satelliteOutages;
    }

    /**
     * Replaces the list without checking that it stays aligned with the satellite indices.
     */
    protected final void setSatelliteOutages(ArrayList<TimeIntervalCollection1<SatelliteOutageDetails>> value) {
        m_satelliteOutages = value;
    }

    protected final ArrayList<MotionEvaluator1<AzimuthElevationRange>> getSatelliteAers() {
        return m_satelliteAers;
    }

    /**
     * getTrackedFromVisible checks this list first, so a non-null value selects elevation-based
     * selection even if line-of-sight vectors are also set.
     */
    protected final void setSatelliteAers(ArrayList<MotionEvaluator1<AzimuthElevationRange>> value) {
        m_satelliteAers = value;
    }

    @Nonnull
    protected final DilutionOfPrecisionOptimization getOptimizationCriteria() {
        return m_optimizationCriteria;
    }

    protected final void setOptimizationCriteria(@Nonnull DilutionOfPrecisionOptimization value) {
        m_optimizationCriteria = value;
    }

    protected final ArrayList<VectorEvaluator> getLineOfSightVectors() {
        return m_lineOfSightVectors;
    }

    /**
     * Used only while m_satelliteAers is null; this mode also needs m_ecfAxesToAntennaAxes to be
     * set.
     */
    protected final void setLineOfSightVectors(ArrayList<VectorEvaluator> value) {
        m_lineOfSightVectors = value;
    }

    protected final AxesEvaluator getEcfAxesToAntennaAxes() {
        return m_ecfAxesToAntennaAxes;
    }

    /**
     * The setter does not close the evaluator it replaces; dispose closes only the one held at
     * that moment.
     */
    protected final void setEcfAxesToAntennaAxes(AxesEvaluator value) {
        m_ecfAxesToAntennaAxes = value;
    }

    private int m_numberOfChannels;
    /**
     * Parallel to the satellite collection; a null entry marks a satellite without an outage
     * service.
     */
    @Nonnull
    private ArrayList<TimeIntervalCollection1<SatelliteOutageDetails>> m_satelliteOutages;

    @Nullable
    private ArrayList<MotionEvaluator1<AzimuthElevationRange>> m_satelliteAers;

    @Nonnull
    private DilutionOfPrecisionOptimization m_optimizationCriteria = DilutionOfPrecisionOptimization.getDefault();

    @Nullable
    private ArrayList<VectorEvaluator> m_lineOfSightVectors;

    /**
     * Non-null only in line-of-sight mode; it maps Earth-fixed axes to the antenna's orientation
     * axes.
     */
    @Nullable
    private AxesEvaluator m_ecfAxesToAntennaAxes;

    private boolean m_isDisposed;
}
