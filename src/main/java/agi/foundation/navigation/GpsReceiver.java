package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Localization;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.access.AccessConstraintCollection;
import agi.foundation.access.constraints.ElevationAngleConstraint;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.PerformanceAssessmentFile;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.platforms.PlatformCollection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GpsReceiver extends DefinitionalObject implements IServiceProvider {

    /**
     * Initializes a new instance of the GpsReceiver class.
     */
    public GpsReceiver() {
        // The license is checked before any state is set, so an unlicensed call fails without
        // building a half-made object.
        ComponentLibrary.getNavigation().validateLicense();
        m_transmitterConstraints = new AccessConstraintCollection();
        m_receiverConstraints = new AccessConstraintCollection();
        // These assignments run after the field initializers, so ALL_IN_VIEW and POSITION, not
        // getDefault(), are what a new receiver starts with.
        m_receiverSolutionType = GpsReceiverSolutionType.ALL_IN_VIEW;
        m_optimizationCriteria = DilutionOfPrecisionOptimization.POSITION;
    }

    /**
     * Initializes a new instance of the GpsReceiver class.
     *
     * @param gpsSatellites    The GPS satellites.
     * @param numberOfChannels The number of channels for this receiver.
     * @param antenna          The antenna.
     * @param elevationAngle   The elevation angle.
     * @param noiseValue       The noise value.
     */
    public GpsReceiver(PlatformCollection gpsSatellites, int numberOfChannels, IServiceProvider antenna,
                       double elevationAngle, double noiseValue) {
        ComponentLibrary.getNavigation().validateLicense();
        m_navigationSatellites = gpsSatellites;
        m_optimizationCriteria = DilutionOfPrecisionOptimization.POSITION;
        m_receiverSolutionType = GpsReceiverSolutionType.ALL_IN_VIEW;
        m_receiverConstraints = new AccessConstraintCollection();
        m_transmitterConstraints = new AccessConstraintCollection();
        m_numberOfChannels = numberOfChannels;
        m_antenna = antenna;
        // Added to the receiver constraints rather than the satellite constraints, so it masks
        // satellites by elevation as seen from this receiver. It is measured against the Earth
        // taken from the current CentralBodiesFacet context.
        m_receiverConstraints.add(new ElevationAngleConstraint(CentralBodiesFacet.getFromContext().getEarth(),
                elevationAngle));
        // This constructor fixes a constant noise model. Use setNoiseModel for any other model.
        m_noiseModel = new ConstantGpsReceiverNoiseModel(noiseValue);
    }

    ///#region Copy

    /**
     * For CopyContext deep copy.
     * Initializes a new instance that is a copy of a GpsReceiver instance.
     *
     * @param right   The GPS receiver to be copied.
     * @param context The context for the copy operation.
     */
    protected GpsReceiver(@Nonnull GpsReceiver right, @Nonnull CopyContext context) {
        super(right, context);

        m_numberOfChannels = right.m_numberOfChannels;

        m_receiverConstraints = new AccessConstraintCollection();
        m_transmitterConstraints = new AccessConstraintCollection();
        m_receiverSolutionType = GpsReceiverSolutionType.ALL_IN_VIEW;
        m_optimizationCriteria = DilutionOfPrecisionOptimization.POSITION;

        m_receiverSolutionType = right.m_receiverSolutionType;
        m_optimizationCriteria = right.m_optimizationCriteria;
        // The context decides whether the copy points at the original object or at a copy made
        // within the same operation.
        m_antenna = context.updateReference(right.m_antenna);
        m_noiseModel = context.updateReference(right.m_noiseModel);
        m_navigationSatellites = context.updateReference(right.m_navigationSatellites);

        // Items are added first so the reference update below walks the copied collection. Fresh
        // collections keep the copy from sharing constraint lists with the original.
        m_receiverConstraints.addRange(right.m_receiverConstraints);
        EvaluatorHelper.updateCollectionReferences(m_receiverConstraints, context);
        m_transmitterConstraints.addRange(right.m_transmitterConstraints);
        EvaluatorHelper.updateCollectionReferences(m_transmitterConstraints, context);
    }

    /**
     * Subclasses must override this, or copying them yields a plain GpsReceiver.
     */
    public Object clone(CopyContext context) {
        return new GpsReceiver(this, context);
    }

    ///#endregion

    protected final boolean checkForSameDefinition(DefinitionalObject object) {
        GpsReceiver testObject = object instanceof GpsReceiver
                ? (GpsReceiver) object : null;
        // Compares every definitional field and then defers to the typed overload, which adds the
        // exact-type check. A field added to the class must be added here, in
        // computeCurrentDefinitionHashCode, in the copy constructor and, if it holds an object, in
        // enumerateDependencies.
        return (((((((((testObject != null)
                && areSameDefinition(m_antenna, testObject.m_antenna))
                && areSameDefinition(m_navigationSatellites, testObject.m_navigationSatellites))
                && areSameDefinition(m_noiseModel, testObject.m_noiseModel))
                && areSameDefinition(m_numberOfChannels, testObject.m_numberOfChannels))
                && areSameDefinition(m_optimizationCriteria, testObject.m_optimizationCriteria))
                && areSameDefinition(m_receiverConstraints, testObject.m_receiverConstraints))
                && areSameDefinition(m_receiverSolutionType, testObject.m_receiverSolutionType))
                && areSameDefinition(m_transmitterConstraints, testObject.m_transmitterConstraints))
                && checkForSameDefinition(testObject);
    }

    /**
     * Checks whether the specified GpsReceiver instance is exactly of type GpsReceiver.
     * Subtypes can override this to validate their own definition before the comparison
     * in {@link #checkForSameDefinition(DefinitionalObject)} is completed.
     *
     * @param other The object to validate against.
     * @return true if the other instance is non-null and of type GpsReceiver; otherwise false.
     * @see #checkForSameDefinition(DefinitionalObject)
     */
    protected boolean checkForSameDefinition(GpsReceiver other) {
        // Only an exact GpsReceiver passes this check, so a subclass that does not override it
        // never compares equal, not even to a copy of itself. An override should test its own
        // fields and type, then call this.
        return other != null && other.getClass() == GpsReceiver.class;
    }

    @Override
    protected int computeCurrentDefinitionHashCode() {
        // Must hash the same fields that checkForSameDefinition compares. Otherwise two receivers
        // with the same definition could hash differently.
        return HashCode.combine(725197723,
                super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_antenna),
                getDefinitionHashCode(m_navigationSatellites),
                getDefinitionHashCode(m_noiseModel),
                getDefinitionHashCode(m_numberOfChannels),
                getDefinitionHashCode(m_optimizationCriteria),
                getDefinitionHashCode(m_receiverConstraints),
                getDefinitionHashCode(m_receiverSolutionType),
                getDefinitionHashCode(m_transmitterConstraints));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);

        // The antenna is held only as an IServiceProvider, so it goes through the any-object
        // overload rather than the definitional one.
        enumerator.enumerateAnyObject(m_antenna);
        enumerator.enumerate(m_navigationSatellites);
        enumerator.enumerate(m_noiseModel);
        enumerator.enumerate(m_receiverConstraints);
        enumerator.enumerate(m_transmitterConstraints);
    }

    @Override
    protected void freezeAggregatedObjects() {
        super.freezeAggregatedObjects();
        // The two constraint collections have no setters and are handed out by their getters.
        // Freezing them here keeps a frozen receiver from being changed through those collections.
        m_transmitterConstraints.freeze();
        m_receiverConstraints.freeze();
    }

    ///#region Evaluation

    /**
     * Gets an Evaluator that provides the set of GPS satellites currently being tracked by
     * this GPS receiver.
     *
     * @return A PlatformCollection.
     */
    @Nonnull
    public final Evaluator<PlatformCollection> getSatelliteTrackingEvaluator() {
        // The group-less overload builds an optimized group and delegates to the group overload.
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<PlatformCollection>>() {
            @Override
            public Evaluator<PlatformCollection> invoke(EvaluatorGroup group) {
                return getSatelliteTrackingEvaluator(group);
            }
        });
    }

    /**
     * Gets an Evaluator that provides the set of GPS satellites currently being tracked by
     * this GPS receiver.
     *
     * @param group An EvaluatorGroup for time and ground station locations
     * @return A PlatformCollectionEvaluator.
     */
    @Nonnull
    public final Evaluator<PlatformCollection> getSatelliteTrackingEvaluator(@Nonnull EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // The method name and parameter types given to the callback must match the private factory
        // method below. Renaming or re-signing that method requires updating this string and
        // array.
        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<PlatformCollection>>(this, "createSatelliteTrackingCollectionEvaluator", new Class[] { EvaluatorGroup.class }) {
            @Nonnull
            public Evaluator<PlatformCollection> invoke(EvaluatorGroup group) {
                return createSatelliteTrackingCollectionEvaluator(group);
            }
        });
    }

    @Nonnull
    private SatelliteTrackingCollectionEvaluator createSatelliteTrackingCollectionEvaluator(@Nonnull EvaluatorGroup group) {
        return new SatelliteTrackingCollectionEvaluator(group, this);
    }

    /**
     * Gets an Evaluator that provides the indexes of the GPS satellites currently being
     * tracked by this GPS receiver.
     *
     * @return An evaluator of the indexes of the tracked satellites.
     */
    @Nonnull
    public final Evaluator<int[]> getSatelliteTrackingIndexEvaluator() {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<int[]>>() {
            @Override
            public Evaluator<int[]> invoke(EvaluatorGroup group) {
                return getSatelliteTrackingIndexEvaluator(group);
            }
        });
    }

    /**
     * Gets an Evaluator that provides the indexes of the GPS satellites currently being
     * tracked by this GPS receiver.
     *
     * @param group An EvaluatorGroup for time and ground station locations
     * @return An IntegerArrayEvaluator
     */
    @Nonnull
    public final Evaluator<int[]> getSatelliteTrackingIndexEvaluator(@Nonnull EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // Antenna and satellites are checked before the evaluator is built, so a misconfigured
        // receiver fails at request time rather than during evaluation.
        PropertyInvalidException.validateNonNull(getAntenna(), "Antenna");
        PropertyInvalidException.validateNonNull(getNavigationSatellites(), "NavigationSatellites");
        // Fewer than four channels is rejected when the evaluator is built, not by the setter.
        // Four is the least needed to solve for three position components plus receiver clock. A
        // receiver made with the no-argument constructor has 0 channels and fails here until the
        // count is set.
        if (getNumberOfChannels() < 4) {
            throw new PropertyInvalidException("NumberOfChannels",
                    Localization.getGpsReceiverMustHaveFourChannels());
        }

        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<int[]>>(this, "createSatelliteTrackingEvaluator", new Class[] { EvaluatorGroup.class }) {
                    @Nonnull
                    public Evaluator<int[]> invoke(EvaluatorGroup group) {
                        return createSatelliteTrackingEvaluator(group);
                    }
                });
    }

    @Nonnull
    private SatelliteTrackingEvaluator createSatelliteTrackingEvaluator(@Nonnull EvaluatorGroup group) {
        return new SatelliteTrackingEvaluator(group, this);
    }

    /**
     * Gets an Evaluator that computes the SatelliteUserRangeError for a particular satellite
     * as tracked by this GPS receiver.
     *
     * @param satellite                 The satellite.
     * @param performanceAssessmentFile The performance assessment file.
     * @return An evaluator of the satellite user range error.
     */
    @Nonnull
    public final Evaluator<SatelliteUserRangeError> getSatelliteUserRangeErrorEvaluator(
            @Nonnull final IServiceProvider satellite,
            @Nonnull final PerformanceAssessmentFile performanceAssessmentFile) {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<SatelliteUserRangeError>>() {
            @Override
            public Evaluator<SatelliteUserRangeError> invoke(EvaluatorGroup group) {
                return getSatelliteUserRangeErrorEvaluator(satellite, performanceAssessmentFile, group);
            }
        });
    }

    /**
     * Gets an Evaluator that computes the SatelliteUserRangeError for a particular satellite
     * as tracked by this GPS receiver.
     *
     * @param satellite                 The satellite.
     * @param performanceAssessmentFile The performance assessment file.
     * @param group                     An EvaluatorGroup for time and ground station locations.
     * @return An SatelliteUserRangeErrorStateEvaluator
     */
    public final Evaluator<SatelliteUserRangeError> getSatelliteUserRangeErrorEvaluator(
            @Nonnull IServiceProvider satellite,
            @Nonnull PerformanceAssessmentFile performanceAssessmentFile,
            @Nonnull EvaluatorGroup group) {
        if (satellite == null) {
            throw new ArgumentNullException("satellite");
        }
        if (performanceAssessmentFile == null) {
            throw new ArgumentNullException("performanceAssessmentFile");
        }
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // Both properties are read later, when the factory runs, so they are validated now.
        PropertyInvalidException.validateNonNull(getNavigationSatellites(), "NavigationSatellites");
        PropertyInvalidException.validateNonNull(getAntenna(), "Antenna");

        return group.createEvaluator(new EvaluatorGroup.Callback2<Evaluator<SatelliteUserRangeError>, IServiceProvider, PerformanceAssessmentFile>(this, "createSatelliteUserRangeErrorEvaluator", new Class[] {
                        EvaluatorGroup.class, IServiceProvider.class, PerformanceAssessmentFile.class}) {
                    @Nonnull
                    public Evaluator<SatelliteUserRangeError> invoke(EvaluatorGroup group, IServiceProvider satellite, PerformanceAssessmentFile performanceAssessmentFile) {
                        return createSatelliteUserRangeErrorEvaluator(group, satellite, performanceAssessmentFile);
                    }
                }, satellite, performanceAssessmentFile);
    }

    @Nonnull
    private Evaluator<SatelliteUserRangeError> createSatelliteUserRangeErrorEvaluator(
            @Nonnull EvaluatorGroup group,
            @Nonnull IServiceProvider satellite,
            @Nonnull PerformanceAssessmentFile performanceAssessmentFile) {
        IGpsPrnService prnService =
                ServiceHelper.getService(new TypeLiteral<IGpsPrnService>() {}, satellite);
        // The PRN picks this satellite's entry in the performance assessment file, so the
        // satellite must provide IGpsPrnService as well as a location point.
        int pseudoRandomNumber = prnService.getPseudoRandomNumber();
        Evaluator performanceEvaluator =
                performanceAssessmentFile.getEvaluator(pseudoRandomNumber, group);

        // The receiver's location comes from getService on this receiver, which looks on the
        // receiver and on m_antenna. The antenna is therefore where the location point usually
        // comes from, which is why callers validate Antenna before reaching this.
        ILocationPointService receiverLocationPointService =
                ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, this);
        Point receiverLocationPoint = receiverLocationPointService.getLocationPoint();

        ILocationPointService satelliteLocationPointService =
                ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, satellite);
        Point satelliteLocationPoint = satelliteLocationPointService.getLocationPoint();

        // The satellite point is passed first and the receiver point second. Swapping them would
        // reverse the line-of-sight direction used for the range error.
        GpsLineOfSightVector lineOfSightVector =
                new GpsLineOfSightVector(satelliteLocationPoint, receiverLocationPoint);
        VectorEvaluator lineOfSight = lineOfSightVector.getEvaluator(group);

        return new SatelliteUserRangeErrorEvaluator(group, performanceEvaluator, lineOfSight);
    }

    /**
     * Gets an Evaluator that computes the DilutionOfPrecision (DOPs) for this GPS Receiver.
     *
     * @return An DilutionOfPrecisionEvaluator
     */
    @Nonnull
    public final Evaluator<DilutionOfPrecision> getDilutionOfPrecisionEvaluator() {
        return getDilutionOfPrecisionEvaluator(false);
    }

    /**
     * Gets an Evaluator that computes the DilutionOfPrecision (DOPs) for this GPS Receiver.
     *
     * @param allowUndefinedDOPs if true, instances of <see cref="DilutionOfPrecision"/>
     *                           will always be returned, even when the GpsReceiver is not tracking enough
     *                           satellites to compute accurate dilution of position measures.
     * @return An DilutionOfPrecisionEvaluator
     */
    @Nonnull
    public final Evaluator<DilutionOfPrecision> getDilutionOfPrecisionEvaluator(final boolean allowUndefinedDOPs) {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<DilutionOfPrecision>>() {
            @Override
            public Evaluator<DilutionOfPrecision> invoke(EvaluatorGroup group) {
                return getDilutionOfPrecisionEvaluator(group, allowUndefinedDOPs);
            }
        });
    }

    /**
     * Gets an Evaluator that computes the DilutionOfPrecision (DOPs) for this GPS
     * Receiver.
     *
     * @param group An evaluator group containing parameters such as location of the
     *              tracking station, and the output time.
     * @return An DilutionOfPrecisionEvaluator
     */
    @Nonnull
    public final Evaluator<DilutionOfPrecision> getDilutionOfPrecisionEvaluator(@Nonnull EvaluatorGroup group) {
        return getDilutionOfPrecisionEvaluator(group, false);
    }

    /**
     * Gets an Evaluator that computes the DilutionOfPrecision (DOPs) for this GPS
     * Receiver.
     *
     * @param group            An evaluator group containing parameters such as location of the
     *                         tracking station, and the output time.
     * @param allowUndefinedDOPs If true, will return a dilution of precision measure even
     *                         when there are an insufficient number of satellites to compute the
     *                         values accurately.
     * @return An DilutionOfPrecisionEvaluator
     */
    @Nonnull
    public final Evaluator<DilutionOfPrecision> getDilutionOfPrecisionEvaluator(
            @Nonnull EvaluatorGroup group,
            final boolean allowUndefinedDOPs) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // The array names primitive boolean to match the private factory's signature, while the
        // callback receives the flag boxed as Boolean.
        return group.createEvaluator(new EvaluatorGroup.Callback1<Evaluator<DilutionOfPrecision>, Boolean>(this, "createDilutionOfPrecisionEvaluator", new Class[] { EvaluatorGroup.class,
                        boolean.class }) {
                    @Nonnull
                    public Evaluator<DilutionOfPrecision> invoke(EvaluatorGroup group, Boolean allowUndefinedDOPs) {
                        return createDilutionOfPrecisionEvaluator(group, allowUndefinedDOPs);
                    }
                }, allowUndefinedDOPs);
    }

    @Nonnull
    private Evaluator<DilutionOfPrecision> createDilutionOfPrecisionEvaluator(
            @Nonnull EvaluatorGroup group,
            boolean allowUndefinedDOPs) {
        // Built from the same group, so the tracking indexes share that group's time and station
        // inputs.
        Evaluator<int[]> satelliteTrackingIndexEvaluator =
                getSatelliteTrackingIndexEvaluator(group);
        return new DilutionOfPrecisionEvaluator(group, this, satelliteTrackingIndexEvaluator, allowUndefinedDOPs);
    }

    /**
     * Gets an Evaluator that computes the NavigationAccuracyAssessed for this GPS receiver.
     *
     * @param performanceAssessmentFile The performance assessment file.
     * @return A NavigationAccuracyAssessedEvaluator.
     */
    @Nonnull
    public final Evaluator<NavigationAccuracyAssessed> getNavigationAccuracyAssessedEvaluator(
            @Nonnull final PerformanceAssessmentFile performanceAssessmentFile) {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<NavigationAccuracyAssessed>>() {
            @Override
            public Evaluator<NavigationAccuracyAssessed> invoke(EvaluatorGroup group) {
                // Without an explicit persona, DILIGENT is used.
                return getNavigationAccuracyAssessedEvaluator(performanceAssessmentFile,
                        AccuracyCalculationPersona.DILIGENT, group);
            }
        });
    }

    /**
     * Gets an Evaluator that computes the NavigationAccuracyAssessed for this GPS
     * receiver.
     *
     * @param performanceAssessmentFile The performance assessment file.
     * @param persona                   The persona.
     * @param group                     An evaluator group containing parameters such as location of the tracking
     *                                  station, and the output time.
     * @return An NavigationAccuracyAssessedEvaluator
     */
    @Nonnull
    public final Evaluator<NavigationAccuracyAssessed> getNavigationAccuracyAssessedEvaluator(
            @Nonnull final PerformanceAssessmentFile performanceAssessmentFile,
            @Nonnull final AccuracyCalculationPersona persona,
            @Nonnull EvaluatorGroup group) {
        if (performanceAssessmentFile == null) {
            throw new ArgumentNullException("performanceAssessmentFile");
        }
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // Only the noise model is checked here. Channels, antenna and satellites are checked when
        // the tracking index evaluator is requested.
        PropertyInvalidException.validateNonNull(getNoiseModel(), "NoiseModel");

        return group.createEvaluator(new EvaluatorGroup.Callback2<Evaluator<NavigationAccuracyAssessed>, PerformanceAssessmentFile, AccuracyCalculationPersona>(this, "createNavigationAccuracyAssessedEvaluator", new Class[] {
                        EvaluatorGroup.class, PerformanceAssessmentFile.class, AccuracyCalculationPersona.class}) {
                    @Nonnull
                    public Evaluator<NavigationAccuracyAssessed> invoke(EvaluatorGroup group, PerformanceAssessmentFile performanceAssessmentFile, @Nonnull AccuracyCalculationPersona persona) {
                        return createNavigationAccuracyAssessedEvaluator(group, performanceAssessmentFile, persona);
                    }
                }, performanceAssessmentFile, persona);
    }

    @Nonnull
    private Evaluator<NavigationAccuracyAssessed> createNavigationAccuracyAssessedEvaluator(
            @Nonnull EvaluatorGroup group,
            @Nonnull PerformanceAssessmentFile performanceAssessmentFile,
            @Nonnull AccuracyCalculationPersona persona) {
        // These come from the group-less overloads, each of which builds its own optimized group
        // rather than using group.
        Evaluator<int[]> satelliteTrackingIndexEvaluator = getSatelliteTrackingIndexEvaluator();
        // Only the DILIGENT persona allows undefined DOPs. It then still gets a
        // DilutionOfPrecision when too few satellites are tracked, while other personas keep the
        // default of false.
        boolean allowUndefinedDOPs = (persona == AccuracyCalculationPersona.DILIGENT);
        Evaluator<DilutionOfPrecision> dilutionOfPrecisionEvaluator =
                getDilutionOfPrecisionEvaluator(allowUndefinedDOPs);

        return new NavigationAccuracyAssessedEvaluator(
                        group,
                        this,
                        satelliteTrackingIndexEvaluator,
                        dilutionOfPrecisionEvaluator,
                        performanceAssessmentFile,
                        persona);
    }

    /**
     * Gets an Evaluator that computes the NavigationAccuracyPredicted for this GPS
     * receiver.
     *
     * @param predictionSupportFile The prediction support file.
     * @return A NavigationAccuracyPredictedEvaluator
     */
    @Nonnull
    public final Evaluator<NavigationAccuracyPredicted> getNavigationAccuracyPredictedEvaluator(
            @Nonnull final PredictionSupportFile predictionSupportFile) {
        return EvaluatorGroup.getOptimized(new EvaluatorGroup.Callback0<Evaluator<NavigationAccuracyPredicted>>() {
            @Override
            public Evaluator<NavigationAccuracyPredicted> invoke(EvaluatorGroup group) {
                // Without an explicit persona, DILIGENT is used.
                return getNavigationAccuracyPredictedEvaluator(predictionSupportFile,
                        AccuracyCalculationPersona.DILIGENT, group);
            }
        });
    }

    /**
     * Gets an Evaluator that computes the NavigationAccuracyPredicted for this GPS
     * receiver.
     *
     * @param predictionSupportFile The prediction support file.
     * @param group                 An evaluator group containing parameters such as location of the tracking
     *                              station, and the output time.
     * @return A NavigationAccuracyPredictedEvaluator
     */
    @Nonnull
    public final Evaluator<NavigationAccuracyPredicted> getNavigationAccuracyPredictedEvaluator(
            @Nonnull PredictionSupportFile predictionSupportFile,
            @Nonnull EvaluatorGroup group) {
        return getNavigationAccuracyPredictedEvaluator(predictionSupportFile,
                AccuracyCalculationPersona.DILIGENT, group);
    }

    /**
     * Gets an Evaluator that computes the NavigationAccuracyPredicted for this GPS
     * receiver.
     *
     * @param predictionSupportFile The prediction support file.
     * @param persona               The persona defining the assumptions that will be made when evaluating
     *                              this function.  For example, one persona might assume that it is important to evaluate
     *                              accuracy as quickly as possible, while another might assume that accurate results are
     *                              more important.
     * @param group                 An evaluator group containing parameters such as location of the tracking
     *                              station, and the output time.
     * @return A NavigationAccuracyPredictedEvaluator
     */
    @Nonnull
    public final Evaluator<NavigationAccuracyPredicted> getNavigationAccuracyPredictedEvaluator(
            @Nonnull final PredictionSupportFile predictionSupportFile,
            @Nonnull final AccuracyCalculationPersona persona,
            @Nonnull EvaluatorGroup group) {
        if (predictionSupportFile == null) {
            throw new ArgumentNullException("predictionSupportFile");
        }
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // Only the noise model is checked here. Channels, antenna and satellites are checked when
        // the tracking index evaluator is requested.
        PropertyInvalidException.validateNonNull(getNoiseModel(), "NoiseModel");

        return group.createEvaluator(new EvaluatorGroup.Callback2<Evaluator<NavigationAccuracyPredicted>, PredictionSupportFile, AccuracyCalculationPersona>(this, "createNavigationAccuracyPredictedEvaluator", new Class[] {
                        EvaluatorGroup.class, PredictionSupportFile.class, AccuracyCalculationPersona.class}) {
                    @Nonnull
                    public Evaluator<NavigationAccuracyPredicted> invoke(EvaluatorGroup group, PredictionSupportFile predictionSupportFile, @Nonnull AccuracyCalculationPersona persona) {
                        return createNavigationAccuracyPredictedEvaluator(group, predictionSupportFile, persona);
                    }
                }, predictionSupportFile, persona);
    }

    @Nonnull
    private Evaluator<NavigationAccuracyPredicted> createNavigationAccuracyPredictedEvaluator(
            @Nonnull EvaluatorGroup group,
            @Nonnull PredictionSupportFile predictionSupportFile,
            @Nonnull AccuracyCalculationPersona persona) {
        // Obtained through the group by the public method name, so the index evaluator belongs to
        // this group like the DOP evaluator below.
        Evaluator<int[]> satelliteTrackingIndexEvaluator =
                group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<int[]>>(this, "getSatelliteTrackingIndexEvaluator", new Class[] { EvaluatorGroup.class }) {
                    @Nonnull
                    public Evaluator<int[]> invoke(EvaluatorGroup group) {
                        return getSatelliteTrackingIndexEvaluator(group);
                    }
                });

        boolean allowUndefinedDOPs = (persona == AccuracyCalculationPersona.DILIGENT);
        Evaluator<DilutionOfPrecision> dilutionOfPrecisionEvaluator =
                getDilutionOfPrecisionEvaluator(group, allowUndefinedDOPs);

        return new NavigationAccuracyPredictedEvaluator(
                        group,
                        this, satelliteTrackingIndexEvaluator,
                        dilutionOfPrecisionEvaluator,
                        predictionSupportFile,
                        persona);
    }

    ///#endregion

    ///#region Properties

    /**
     * Gets and sets the number of channels.
     *
     * @return The number of channels.
     */
    public final int getNumberOfChannels() {
        return m_numberOfChannels;
    }

    /**
     * Any value is stored, including ones below four. The check happens when a tracking index
     * evaluator is requested.
     */
    public final void setNumberOfChannels(int value) {
        // Setters refuse changes once the receiver is frozen.
        throwIfFrozen();
        m_numberOfChannels = value;
    }

    private int m_numberOfChannels;

    /**
     * Gets or sets the GPS receiver solution type.
     *
     * @return A GpsReceiverSolutionType.
     */
    @Nonnull
    public final GpsReceiverSolutionType getReceiverSolutionType() {
        return m_receiverSolutionType;
    }

    /**
     * No null check is made here, although the getter is declared non-null.
     */
    public final void setReceiverSolutionType(@Nonnull GpsReceiverSolutionType value) {
        throwIfFrozen();
        m_receiverSolutionType = value;
    }

    @Nonnull
    private GpsReceiverSolutionType m_receiverSolutionType = GpsReceiverSolutionType.getDefault();

    /**
     * Gets or sets the optimization criteria.
     *
     * @return A DilutionOfPrecisionOptimization.
     */
    @Nonnull
    public final DilutionOfPrecisionOptimization getOptimizationCriteria() {
        return m_optimizationCriteria;
    }

    public final void setOptimizationCriteria(@Nonnull DilutionOfPrecisionOptimization value) {
        throwIfFrozen();
        m_optimizationCriteria = value;
    }

    @Nonnull
    private DilutionOfPrecisionOptimization m_optimizationCriteria = DilutionOfPrecisionOptimization.getDefault();

    /**
     * Gets or sets the antenna.
     */
    public final IServiceProvider getAntenna() {
        return m_antenna;
    }

    public final void setAntenna(IServiceProvider value) {
        throwIfFrozen();
        m_antenna = value;
    }

    /**
     * Null until set, or until the five-argument constructor runs. Evaluators that need a location
     * reject a null antenna.
     */
    private IServiceProvider m_antenna;

    /**
     * Gets or sets the noise model.
     *
     * @return The noise model.
     */
    public final GpsReceiverNoiseModel getNoiseModel() {
        return m_noiseModel;
    }

    public final void setNoiseModel(GpsReceiverNoiseModel value) {
        throwIfFrozen();
        m_noiseModel = value;
    }

    /**
     * Null until set, or until the five-argument constructor runs. The accuracy evaluators reject
     * a null noise model.
     */
    private GpsReceiverNoiseModel m_noiseModel;

    /**
     * Gets a collection which constrains from which satellites the GpsReceiver may receive
     * signals.
     *
     * @return The satellite constraints.
     */
    @Nonnull
    public final AccessConstraintCollection getSatelliteConstraints() {
        // These constraints apply to the transmitting satellites. Add to the returned collection;
        // it cannot be replaced.
        return m_transmitterConstraints;
    }

    @Nonnull
    private AccessConstraintCollection m_transmitterConstraints;

    /**
     * Gets an AccessConstraintCollection which define a set of additional forbidden
     * regions for this receiver.
     * <p/>
     * For instance, this could be used to ensure an ElevationAngleConstraint used by the
     * receiver to be different from that used by downlinking ground stations.
     *
     * @return The receiver constraints.
     */
    @Nonnull
    public final AccessConstraintCollection getReceiverConstraints() {
        // Separate from the satellite constraints. The constructor with an elevation angle puts
        // its elevation constraint here.
        return m_receiverConstraints;
    }

    @Nonnull
    private AccessConstraintCollection m_receiverConstraints;

    /**
     * Gets and sets the navigation satellites.
     *
     * @return the navigation satellites.
     */
    public final PlatformCollection getNavigationSatellites() {
        return m_navigationSatellites;
    }

    public final void setNavigationSatellites(PlatformCollection value) {
        throwIfFrozen();
        m_navigationSatellites = value;
    }

    /**
     * Null until set, or until the five-argument constructor runs. Tracking and range-error
     * evaluators reject a null value.
     */
    private PlatformCollection m_navigationSatellites;

    ///#endregion

    ///#region GetService

    /**
     * Gets a service of the specified type. An IGpsReceiverService is provided by this
     * receiver; other services are located on this receiver and its antenna.
     *
     * @param serviceType The type of service desired.
     * @return A service of the specified type or null if no such service exists.
     */
    @Nullable
    public Object getService(@Nonnull Class<?> serviceType) {
        // Matched by exact class identity, so only a request for IGpsReceiverService itself gets
        // this wrapper. A new wrapper is made on every call, so two results are never the same
        // object.
        if (serviceType == IGpsReceiverService.class) {
            return new GpsReceiverService(this);
        }

        return ServiceHelper.locateService(serviceType, this, m_antenna);
    }

    /**
     * Holds a reference to the receiver, not a snapshot, so later property changes on the receiver
     * show through getGpsReceiver.
     */
    private final static class GpsReceiverService implements IGpsReceiverService {
        private GpsReceiver gpsReceiver;

        public GpsReceiverService(GpsReceiver gpsReceiver) {
            setGpsReceiver(gpsReceiver);
        }

        /**
         * Gets the GpsReceiver that provides this service.
         *
         * @return An GpsReceiver.
         */
        @Nonnull
        public final GpsReceiver getGpsReceiver() {
            return gpsReceiver;
        }

        private void setGpsReceiver(GpsReceiver gpsReceiver) {
            this.gpsReceiver = gpsReceiver;
        }
    }

    ///#endregion
}
