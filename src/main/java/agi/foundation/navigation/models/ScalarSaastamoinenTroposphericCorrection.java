/*
 * Computes a tropospheric slant delay between a receiver and a transmitter from Saastamoinen dry
 * and wet zenith terms scaled by an obliquity factor. The scalar holds the receiver, transmitter,
 * RINEX meteorological file and mapping choice; getEvaluator checks that the first three are set,
 * then createEvaluator resolves both endpoints to points, builds the receiver-to-transmitter line
 * and wires Earth-based cartographic and azimuth-elevation-range evaluators, together with the
 * meteorological evaluator, into a SasTropoEvaluator. That evaluator reads elevation, receiver
 * latitude and height, and pressure, temperature and humidity at each requested time and combines
 * them into one number.
 */
package agi.foundation.navigation.models;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.Motion1;
import agi.foundation.MotionEvaluator1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.Trig;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Enumeration;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.geometry.VectorTrueDisplacement;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.datareaders.RinexMeteorological;
import agi.foundation.navigation.datareaders.RinexMeteorologicalRecord;
import agi.foundation.numericalmethods.advanced.RealPolynomial;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

public class ScalarSaastamoinenTroposphericCorrection extends Scalar {
   public ScalarSaastamoinenTroposphericCorrection() {
      ComponentLibrary.getNavigation().validateLicense();
   }

   /**
    * Constructor.
    *
    * @param transmitter      The GPS transmitter
    * @param receiver         The GPS receiver
    * @param tropoData        The tropospheric data
    * @param obliquityMapping the troposphere obliquity mapping
    */
   public ScalarSaastamoinenTroposphericCorrection(IServiceProvider transmitter, IServiceProvider receiver,
          RinexMeteorological tropoData, @Nonnull TroposphericObliquityMapping obliquityMapping) {
      // Calls the no-argument constructor first so the licence check runs, then assigns through
      // the setters, which apply the frozen check.
      this();
      this.setReceiver(receiver);
      this.setTransmitter(transmitter);
      this.setRinexMeteorologicalFile(tropoData);
      this.setObliquityMapping(obliquityMapping);
   }

   protected ScalarSaastamoinenTroposphericCorrection(@Nonnull ScalarSaastamoinenTroposphericCorrection target, @Nonnull CopyContext context) {
      super(target, context);
      m_obliquityMapping = target.m_obliquityMapping;
      // Receiver, transmitter and RINEX file all pass through the copy context, which decides
      // whether the copy shares them or refers to copies; the mapping is an enum and is copied
      // directly.
      m_receiver = context.updateReference(target.m_receiver);
      m_transmitter = context.updateReference(target.m_transmitter);
      m_rinexMeteorologicalFile = context.updateReference(target.m_rinexMeteorologicalFile);
   }

   public Object clone(CopyContext context) {
      return new ScalarSaastamoinenTroposphericCorrection(this, context);
   }

   protected final boolean checkForSameDefinition(Scalar other) {
      ScalarSaastamoinenTroposphericCorrection scalarSaastamoinenTroposphericCorrection =
              other instanceof ScalarSaastamoinenTroposphericCorrection ? (ScalarSaastamoinenTroposphericCorrection) other : null;

      // Equality needs all four fields to match by definition and the typed overload below to
      // accept the other object; an object of another type yields false at the first check.
      return scalarSaastamoinenTroposphericCorrection != null &&
              DefinitionalObject.areSameDefinition(scalarSaastamoinenTroposphericCorrection.m_receiver, m_receiver) &&
              DefinitionalObject.collectionItemsAreSameDefinition(scalarSaastamoinenTroposphericCorrection.m_rinexMeteorologicalFile, m_rinexMeteorologicalFile) &&
              DefinitionalObject.areSameDefinition(scalarSaastamoinenTroposphericCorrection.m_transmitter, m_transmitter) &&
              DefinitionalObject.areSameDefinition(scalarSaastamoinenTroposphericCorrection.m_obliquityMapping, m_obliquityMapping) &&
              this.checkForSameDefinition(scalarSaastamoinenTroposphericCorrection);
   }

   protected boolean checkForSameDefinition(ScalarSaastamoinenTroposphericCorrection other) {
      // Exact class match, so subclasses compare as different unless they override this overload.
      return other != null &&
              other.getClass() == ScalarSaastamoinenTroposphericCorrection.class;
   }

   protected int computeCurrentDefinitionHashCode() {
      // Hashes the same four fields the equality check compares, mixed with a fixed seed and the
      // base hash.
      return HashCode.combine(1660964923, super.computeCurrentDefinitionHashCode(),
              DefinitionalObject.getCollectionHashCode(m_rinexMeteorologicalFile),
              DefinitionalObject.getDefinitionHashCode(m_obliquityMapping),
              DefinitionalObject.getDefinitionHashCode(m_receiver),
              DefinitionalObject.getDefinitionHashCode(m_transmitter));
   }

   public void enumerateDependencies(DependencyEnumerator enumerator) {
      super.enumerateDependencies(enumerator);
      // Reports the receiver and transmitter to the enumerator as dependencies of this scalar.
      enumerator.enumerateAnyObject(m_receiver);
      enumerator.enumerateAnyObject(m_transmitter);
   }

   public ScalarEvaluator getEvaluator(EvaluatorGroup group) {
      if (group == null) {
         throw new ArgumentNullException("group");
      }

      // Checking these here makes a missing property fail at evaluator creation, reported by name,
      // before createEvaluator would dereference it.
      PropertyInvalidException.validateNonNull(getReceiver(), "Receiver");
      PropertyInvalidException.validateNonNull(getTransmitter(), "Transmitter");
      PropertyInvalidException.validateNonNull(getRinexMeteorologicalFile(), "RinexMeteorologicalFile");

      // The group is given a callback instead of a finished evaluator; it calls back into
      // createEvaluator to build the SasTropoEvaluator when it needs one.
      return group.createEvaluator(new EvaluatorGroup.Callback0<ScalarEvaluator>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
         public ScalarEvaluator invoke(EvaluatorGroup group) {
            return ScalarSaastamoinenTroposphericCorrection.this.createEvaluator(group);
         }
      });
   }

   @Nonnull
   private ScalarEvaluator createEvaluator(@Nonnull EvaluatorGroup group) {
      // The Earth comes from the central bodies facet of the current context, so evaluation
      // depends on which context is active when the evaluator is built.
      EarthCentralBody earth = CentralBodiesFacet.getFromContext().getEarth();

      // Both endpoints must provide ILocationPointService; the returned points are used only to
      // build the line of sight and the receiver's cartographic position.
      ILocationPointService receiverLocationPointService = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {
      }, getReceiver());
      Point receiverPoint = receiverLocationPointService.getLocationPoint();
      ILocationPointService transmitterLocationService = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {
      }, getTransmitter());
      Point transmitterPoint = transmitterLocationService.getLocationPoint();
      // Displacement from receiver to transmitter, so the azimuth, elevation and range evaluated
      // below describe the transmitter as seen from the receiver.
      VectorTrueDisplacement line = new VectorTrueDisplacement(receiverPoint, transmitterPoint);

      Evaluator<RinexMeteorologicalRecord> tropoDataEvaluator = getRinexMeteorologicalFile().getEvaluator();
      // Receiver position as latitude and height on the Earth, used for the dry term's latitude
      // and height correction.
      MotionEvaluator1<Cartographic> receiverCartographicEvaluator = earth.observeCartographicPoint(receiverPoint, group);

      // Target Azimuth, Elevation, and Range from the Receiver's frame.
      MotionEvaluator1<AzimuthElevationRange> aerEvaluator = earth.getAzimuthElevationRangeEvaluator(line, group);

      return new SasTropoEvaluator(group, getObliquityMapping(), tropoDataEvaluator, receiverCartographicEvaluator, aerEvaluator);
   }

   /**
    * Gets the receiver position used to propagate this GPS receiver error to.
    */
   public final IServiceProvider getReceiver() {
      return m_receiver;
   }

   /**
    * Sets the receiver position used to propagate this GPS receiver error to.
    */
   public final void setReceiver(IServiceProvider value) {
      throwIfFrozen();
      m_receiver = value;
   }

   private IServiceProvider m_receiver;

   /**
    * Gets the transmitter position used to propagate this GPS receiver error to.
    */
   public final IServiceProvider getTransmitter() {
      return m_transmitter;
   }

   /**
    * Sets the transmitter position used to propagate this GPS receiver error to.
    */
   public final void setTransmitter(IServiceProvider value) {
      throwIfFrozen();
      m_transmitter = value;
   }

   private IServiceProvider m_transmitter;

   /**
    * Gets the RINEX meteorological file providing the data for the model
    */
   public final RinexMeteorological getRinexMeteorologicalFile() {
      return m_rinexMeteorologicalFile;
   }

   /**
    * Sets the RINEX meteorological file providing the data for the model
    */
   public final void setRinexMeteorologicalFile(RinexMeteorological value) {
      throwIfFrozen();
      m_rinexMeteorologicalFile = value;
   }

   private RinexMeteorological m_rinexMeteorologicalFile;

   /**
    * The troposphere obliquity mapping method.
    */
   @Nonnull
   public final TroposphericObliquityMapping getObliquityMapping() {
      return m_obliquityMapping;
   }

   public final void setObliquityMapping(@Nonnull TroposphericObliquityMapping value) {
      throwIfFrozen();
      m_obliquityMapping = value;
   }

   @Nonnull
   private TroposphericObliquityMapping m_obliquityMapping = TroposphericObliquityMapping.getDefault();

   /**
    * Chooses how evaluate turns the zenith terms into a slant delay; getDefault returns
    * COMBINED_WET_DRY.
    */
   public static enum TroposphericObliquityMapping implements Enumeration {
      /**
       * The obliquity factor is calculated using a single value that is applied to both
       * the wet and dry corrections.
       */
      COMBINED_WET_DRY(0),
      /**
       * The obliquity factor is calculated separately for the wet and dry corrections.
       */
      SEPARATE_WET_DRY(1);

      private final int value;

      private TroposphericObliquityMapping(int value) {
         this.value = value;
      }

      /**
       * Gets the integer value associated with the enumeration value.
       */
      public int getValue() {
         return value;
      }

      /**
       * Gets the enumeration value associated with the specific integral value.
       *
       * @param value The value to get the enumeration instance for.
       * @return The enumeration value.
       */
      @Nonnull
      public static ScalarSaastamoinenTroposphericCorrection.TroposphericObliquityMapping getFromValue(int value) {
         // Maps the integers returned by getValue back to constants; any value other than 0 or 1
         // throws IllegalArgumentException.
         switch (value) {
            case 0:
               return COMBINED_WET_DRY;
            case 1:
               return SEPARATE_WET_DRY;
            default:
               throw new IllegalArgumentException("Undefined enum value.");
         }
      }

      /**
       * Gets the default value of the enumeration.
       */
      @Nonnull
      public static ScalarSaastamoinenTroposphericCorrection.TroposphericObliquityMapping getDefault() {
         return COMBINED_WET_DRY;
      }
   }

   /**
    * Evaluator built by createEvaluator; it holds the three child evaluators it is given, closes
    * them on dispose, and derives availability, time variation and thread safety from them through
    * EvaluatorHelper.
    */
   private static final class SasTropoEvaluator extends ScalarEvaluator {
      public SasTropoEvaluator(@Nonnull EvaluatorGroup group, @Nonnull TroposphericObliquityMapping obliquityMapping, @Nonnull Evaluator<RinexMeteorologicalRecord> tropoDataEvaluator,
                               @Nonnull MotionEvaluator1<Cartographic> receiverCartographicEvaluator, @Nonnull MotionEvaluator1<AzimuthElevationRange> aerEvaluator) {
         super(group);
         // Nulls are rejected up front because evaluate and dispose call these evaluators without
         // checks.
         if (tropoDataEvaluator == null) {
            throw new ArgumentNullException("tropoDataEvaluator");
         }
         if (receiverCartographicEvaluator == null) {
            throw new ArgumentNullException("receiverCartographicEvaluator");
         }
         if (aerEvaluator == null) {
            throw new ArgumentNullException("aerEvaluator");
         }
         m_aerEvaluator = aerEvaluator;
         m_receiverCartographicEvaluator = receiverCartographicEvaluator;
         m_tropoDataEvaluator = tropoDataEvaluator;
         // The polynomial is built once per evaluator and reused on every evaluate call to get the
         // saturation pressure from the dry temperature.
         m_eSat = new RealPolynomial(new double[]{1.40052294680453e-8, 3.7720116699584e-6, 6.21261778656398e-5, 1.4390271450776e-2, 3.26036377038107e-1, 4.28508709811405});
         m_obliquityMapping = obliquityMapping;
      }

      private SasTropoEvaluator(@Nonnull SasTropoEvaluator evaluator, @Nonnull CopyContext context) {
         super(evaluator, context);
         // The polynomial instance is shared with the source evaluator rather than rebuilt.
         m_eSat = evaluator.m_eSat;
         m_aerEvaluator = evaluator.m_aerEvaluator; // From context
         m_obliquityMapping = evaluator.m_obliquityMapping;
         m_receiverCartographicEvaluator = evaluator.m_receiverCartographicEvaluator; // From context
         m_tropoDataEvaluator = evaluator.m_tropoDataEvaluator; // From context

         // Replaces the three child references with whatever the copy context maps them to, so a
         // cloned evaluator can point at cloned children.
         updateEvaluatorReferences(context);
      }

      public void updateEvaluatorReferences(CopyContext context) {
         m_aerEvaluator = context.updateReference(m_aerEvaluator);
         m_receiverCartographicEvaluator = context.updateReference(m_receiverCartographicEvaluator);
         m_tropoDataEvaluator = context.updateReference(m_tropoDataEvaluator);
      }

      public Object clone(CopyContext context) {
         return new SasTropoEvaluator(this, context);
      }

      protected void dispose(boolean disposing) {
         // The flag makes dispose idempotent: a second call does not close the child evaluators
         // again.
         if (!(m_isDisposed) && disposing) {
            m_isDisposed = true;
            m_aerEvaluator.close();
            m_receiverCartographicEvaluator.close();
            m_tropoDataEvaluator.close();
         }
      }

      public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection include) {
         return EvaluatorHelper.getAvailabilityIntervals(include, m_aerEvaluator, m_receiverCartographicEvaluator, m_tropoDataEvaluator);
      }

      public boolean isAvailable(@Nonnull JulianDate when) {
         return EvaluatorHelper.allEvaluatorsAreAvailable(when, m_aerEvaluator, m_receiverCartographicEvaluator, m_tropoDataEvaluator);
      }

      public boolean getIsTimeVarying() {
         return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_aerEvaluator, m_receiverCartographicEvaluator, m_tropoDataEvaluator);
      }

      public boolean getIsThreadSafe() {
         return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_aerEvaluator, m_receiverCartographicEvaluator, m_tropoDataEvaluator);
      }

      /**
       * Builds the slant delay in four steps: elevation from the line-of-sight evaluator, latitude
       * and height from the receiver, a dry term from pressure, latitude and height, and a wet
       * term from temperature and humidity. With SEPARATE_WET_DRY each term gets its own factor
       * 1/(sin E + a/(tan E + b)); at E = 90 degrees tan E is very large, so each factor is close
       * to 1 and the result is close to the sum of the two terms.
       */
      @Override
      public Double evaluate(@Nonnull JulianDate when) {
         // Compute the satellite elevation angle, epsilon [rad].
         double satelliteElevation;
         AzimuthElevationRange aer = m_aerEvaluator.evaluate(when);
         // Wraps the elevation into the range minus pi to pi before the sine, tangent and cosine
         // below use it.
         satelliteElevation = Trig.negativePiToPi(aer.getElevation());

         // Obtain the receiver's position.
         Cartographic receiverCartographicPoint = m_receiverCartographicEvaluator.evaluate(when);
         // Height is divided by 1000 to get the kilometres used in the dry term; for example 1500
         // becomes 1.5, adding 2.8e-4 times 1.5, or 0.00042, to the latitude term.
         double receiverHeight = receiverCartographicPoint.getHeight() / 1000.0; // [km]
         double latitude = receiverCartographicPoint.getLatitude(); // [rad]

         // Obtain the meteorological data.
         RinexMeteorologicalRecord tropoData = m_tropoDataEvaluator.evaluate(when);

         // Dry Correction
         double SDry_kmPa;
         {
            // At the equator cos(2 latitude) is 1, so at zero height the term is 1.0026; at 45
            // degrees the cosine is 0 and the term is 1 plus the height part.
            double latitudeTerm = (1 + 0.0026 * Math.cos(2 * latitude) + 2.8e-4 * receiverHeight);

            SDry_kmPa = 0.002277 * latitudeTerm * tropoData.getPressure(); // [km]
         }

         // Wet Correction
         double SWet_km;
         {
            // Adds 273.2 to the dry temperature to get kelvin; for 20 degrees T is 293.2, so 1255
            // / T + 0.05 below is about 4.33.
            double T = 273.2 + tropoData.getDryTemperature(); // [K] Temperature

            double e = tropoData.getRelativeHumidity(); // [%] Relative Humidity
            // The saturation pressure polynomial takes the raw dry temperature, not the kelvin
            // value T.
            double eSat = m_eSat.evaluate(tropoData.getDryTemperature()); // [mbar]: Pressure at Saturation

            // Humidity is a percentage, so dividing by 100 gives a fraction of eSat; at 50 percent
            // the vapour term is half of eSat.
            SWet_km = 0.002277 * ((1255 / T) + 0.05) * (eSat * e / 100.0); // [km]
         }

         // Calculate obliquity factor, then apply to total troposphere slant delay.
         if (m_obliquityMapping == TroposphericObliquityMapping.SEPARATE_WET_DRY) {
            // Calculate the tropospheric slant correction. // [km]
            return (1 / (Math.sin(satelliteElevation) + 0.00143 / (Math.tan(satelliteElevation) + 0.0445))) * SDry_kmPa +
                    (1 / (Math.sin(satelliteElevation) + 0.00035 / (Math.tan(satelliteElevation) + 0.017))) * SWet_km;
         } else {
            // Calculate the tropospheric slant correction using a single obliquity factor for wet and dry.
            double obliquityFactor = Math.cos(satelliteElevation) / 1.001;
            // Turns x = cos E / 1.001 into 1 / sqrt(1 - x squared); at 30 degrees x is about
            // 0.8651, x squared 0.7485 and the factor about 1.99, while at 90 degrees x is 0 and
            // the factor is 1. Dividing by 1.001 keeps x below 1, so the square root stays
            // positive even at zero elevation.
            obliquityFactor = 1 / Math.sqrt(1 - (obliquityFactor * obliquityFactor));

            return (obliquityFactor * (SDry_kmPa + SWet_km));
         }
      }

      @Override
      @Nonnull
      public Motion1<Double> evaluate(@Nonnull JulianDate when, int order) {
         // Only the value is returned; the requested order is ignored, so no derivatives are
         // supplied.
         return new Motion1<Double>(this.evaluate(when));
      }

      /**
       * Polynomial giving the saturation pressure from the dry temperature.
       */
      @Nonnull
      private agi.foundation.numericalmethods.advanced.RealPolynomial m_eSat;
      @Nonnull
      private TroposphericObliquityMapping m_obliquityMapping = TroposphericObliquityMapping.getDefault();
      /**
       * Set by the first disposing call to dispose.
       */
      private boolean m_isDisposed;
      /**
       * Azimuth, elevation, and range from the reference frame to the target.
       */
      @Nonnull
      private MotionEvaluator1<AzimuthElevationRange> m_aerEvaluator;
      @Nonnull
      private MotionEvaluator1<agi.foundation.coordinates.Cartographic> m_receiverCartographicEvaluator;
      @Nonnull
      private Evaluator<RinexMeteorologicalRecord> m_tropoDataEvaluator;
   }
}
