/*
 * Models the ionospheric signal delay, in meters, between a transmitter and a receiver as a
 * time-varying scalar. getEvaluator checks the receiver, transmitter and RINEX navigation data,
 * then has the evaluator group call createEvaluator. createEvaluator builds two evaluators: one
 * for the azimuth, elevation and range of the transmitter seen from the receiver, and one for the
 * receiver's cartographic position. The nested Evaluator samples both at each time and combines
 * them with the alpha and beta coefficients read from the navigation data. Definition equality and
 * hashing cover the receiver, the transmitter and the navigation data, and the setters throw once
 * the object is frozen.
 */
package agi.foundation.navigation.models;

import agi.foundation.ComponentLibrary;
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
import agi.foundation.navigation.NavstarISGps200D;
import agi.foundation.navigation.datareaders.RinexNavigation;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

public class ScalarSingleFrequencyIonosphericCorrection extends Scalar
{

    public ScalarSingleFrequencyIonosphericCorrection()
    {
        // The three-argument constructor chains through this(), so it runs this license check as
        // well.
        ComponentLibrary.getNavigation().validateLicense();
    }

    public ScalarSingleFrequencyIonosphericCorrection(IServiceProvider transmitter, IServiceProvider receiver, RinexNavigation rinexNavigationFile)
    {
        this();

        m_receiver = receiver;
        m_transmitter = transmitter;
        m_rinexNavigationFile = rinexNavigationFile;

    }

    protected ScalarSingleFrequencyIonosphericCorrection(@Nonnull ScalarSingleFrequencyIonosphericCorrection scalar, @Nonnull CopyContext context)
    {
        super(scalar, context);

        // updateReference lets the copy context swap each reference for its mapped copy, if it has
        // one.
        m_receiver = context.updateReference(scalar.m_receiver);
        m_transmitter = context.updateReference(scalar.m_transmitter);
        m_rinexNavigationFile = context.updateReference(scalar.m_rinexNavigationFile);
    }

    public Object clone(CopyContext context)
    {
        return new ScalarSingleFrequencyIonosphericCorrection(this, context);
    }

    final protected boolean checkForSameDefinition(Scalar other)
    {
        // Equality needs the receiver, the transmitter and the navigation data to match by
        // definition, and then it needs the typed overload below to pass as well.
        ScalarSingleFrequencyIonosphericCorrection scalar = other instanceof  ScalarSingleFrequencyIonosphericCorrection ?  (ScalarSingleFrequencyIonosphericCorrection)other : null;
        return scalar != null &&
               DefinitionalObject.areSameDefinition(scalar.m_receiver, m_receiver) &&
               DefinitionalObject.collectionItemsAreSameDefinition(scalar.m_rinexNavigationFile, m_rinexNavigationFile) &&
               DefinitionalObject.areSameDefinition(scalar.m_transmitter, m_transmitter) &&
               checkForSameDefinition(scalar);

    }

    protected boolean checkForSameDefinition(ScalarSingleFrequencyIonosphericCorrection scalar)
    {
    	// This is an exact runtime-class test, so an instance of a subclass never matches unless
    	// the subclass overrides this overload.
    	return scalar != null && scalar.getClass() == ScalarSingleFrequencyIonosphericCorrection.class;
    }

    @Override
	protected int computeCurrentDefinitionHashCode() {
		// The hash mixes in the same three members that checkForSameDefinition compares, so two
		// equal definitions give equal hashes.
		return HashCode.combine(
			1366412474, // Unique class ID.
			super.computeCurrentDefinitionHashCode(),
			DefinitionalObject.getDefinitionHashCode(m_transmitter),
			DefinitionalObject.getDefinitionHashCode(m_receiver),
			DefinitionalObject.getCollectionHashCode(m_rinexNavigationFile));
	}

	@Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);

        // Only the receiver and the transmitter are enumerated here; the navigation data is not.
        enumerator.enumerateAnyObject(m_receiver);
        enumerator.enumerateAnyObject(m_transmitter);
    }

	@Override
    public ScalarEvaluator getEvaluator(EvaluatorGroup group)
    {
        // The null group is rejected before the properties are checked, so ArgumentNullException
        // takes precedence over PropertyInvalidException.
        if ( group == null ) {
            throw new ArgumentNullException("group");
        }

        PropertyInvalidException.validateNonNull(getReceiver(), "Receiver");
        PropertyInvalidException.validateNonNull(getTransmitter(), "Transmitter");
        PropertyInvalidException.validateNonNull(getRinexNavigationFile(), "RinexNavigationFile");

        // The callback names createEvaluator and its parameter types, and it delegates to the
        // private method on the enclosing instance.
        return group.createEvaluator(new EvaluatorGroup.Callback0<ScalarEvaluator>(this, "createEvaluator", new Class<?>[] {EvaluatorGroup.class}) {
            @Override
            public ScalarEvaluator invoke(EvaluatorGroup group)
            {
                return ScalarSingleFrequencyIonosphericCorrection.this.createEvaluator(group);
            }
        });
    }

    @Nonnull
    private ScalarEvaluator createEvaluator(@Nonnull EvaluatorGroup group)
    {
        //Create an AER point evaluator for the transmitter/receiver pair (relative to receiver)
        EarthCentralBody earth = CentralBodiesFacet.getFromContext().getEarth();
        // The receiver and the transmitter are each reached through their location point service.
        Point receiverPoint = ServiceHelper.getService(new agi.foundation.TypeLiteral<ILocationPointService>(){}, getReceiver()).getLocationPoint();
        Point transmitPoint = ServiceHelper.getService(new agi.foundation.TypeLiteral<ILocationPointService>(){}, getTransmitter()).getLocationPoint();
        // The displacement runs from the receiver to the transmitter, so azimuth and elevation are
        // measured at the receiver.
        MotionEvaluator1<AzimuthElevationRange> aerEvaluator  = earth.getAzimuthElevationRangeEvaluator(new VectorTrueDisplacement(receiverPoint, transmitPoint), group);

        MotionEvaluator1<Cartographic> receiverCartographicEvaluator  = earth.observeCartographicPoint(receiverPoint,group);
        return new Evaluator(group, aerEvaluator, receiverCartographicEvaluator, getRinexNavigationFile());
    }

    public final IServiceProvider getReceiver()
    {
        return this.m_receiver;
    }
    /**
     * Like the other setters, this throws if the object has been frozen.
     */
    public final void setReceiver(IServiceProvider value)
    {
        throwIfFrozen();
        this.m_receiver = value;
    }

    public final IServiceProvider getTransmitter()
    {
        return this.m_transmitter;
    }
    public final void setTransmitter(IServiceProvider value)
    {
        throwIfFrozen();
        this.m_transmitter = value;
    }

    public final RinexNavigation getRinexNavigationFile()
    {
        return this.m_rinexNavigationFile;
    }
    public final void setRinexNavigationFile(RinexNavigation value)
    {
        throwIfFrozen();
        this.m_rinexNavigationFile = value;
    }




    private IServiceProvider m_receiver;
    private IServiceProvider m_transmitter;
    private RinexNavigation m_rinexNavigationFile;

    /**
     * Computes the delay at one time from the geometry evaluators and the navigation coefficients,
     * which the enclosing getEvaluator has already checked for null.
     */
    private final static class Evaluator extends ScalarEvaluator
    {
        public Evaluator(@Nonnull EvaluatorGroup group, @Nonnull MotionEvaluator1<AzimuthElevationRange> aerEvaluator, @Nonnull MotionEvaluator1<Cartographic> receiverCartographicEvaluator, RinexNavigation rinexNavigationFile)
        {
            super(group);

            if( aerEvaluator == null) {
                throw new ArgumentNullException("aerEvaluator");
            }

            if( receiverCartographicEvaluator == null) {
                throw new ArgumentNullException("receiverCartographicEvaluator");
            }

            m_aerEvaluator = aerEvaluator;
            m_receiverCartographicEvaluator = receiverCartographicEvaluator;
            m_rinexNavigationFile = rinexNavigationFile;
        }

        private Evaluator(@Nonnull Evaluator evaluator, @Nonnull CopyContext context)
        {
            super(evaluator, context);

            // The fields are copied first, and then updateEvaluatorReferences remaps them through
            // the context.
            m_aerEvaluator = evaluator.m_aerEvaluator;
            m_receiverCartographicEvaluator = evaluator.m_receiverCartographicEvaluator;
            m_rinexNavigationFile = evaluator.m_rinexNavigationFile;

            updateEvaluatorReferences(context);
        }

        public void updateEvaluatorReferences(CopyContext context)
        {
            m_aerEvaluator = context.updateReference(m_aerEvaluator);
            m_receiverCartographicEvaluator = context.updateReference(m_receiverCartographicEvaluator);
            m_rinexNavigationFile = context.updateReference(m_rinexNavigationFile);
        }

        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        protected void dispose(boolean disposing)
        {

            // The flag makes sure the two owned evaluators are closed only once, even if dispose
            // runs again.
            if (!m_isDisposed && disposing)
            {
                this.m_isDisposed = true;
                this.m_aerEvaluator.close();
                this.m_receiverCartographicEvaluator.close();
            }
        }

        private boolean m_isDisposed;

        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection result)
        {
            // Availability and the time-varying and thread-safe flags depend only on the two
            // geometry evaluators, not on the navigation data.
            return EvaluatorHelper.getAvailabilityIntervals(result, m_aerEvaluator, m_receiverCartographicEvaluator);
        }

        public boolean isAvailable(@Nonnull JulianDate time)
        {
            return EvaluatorHelper.allEvaluatorsAreAvailable(time, m_aerEvaluator, m_receiverCartographicEvaluator);
        }

        public boolean getIsTimeVarying()
        {
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_aerEvaluator, m_receiverCartographicEvaluator);
        }

        public boolean getIsThreadSafe()
        {
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_aerEvaluator, m_receiverCartographicEvaluator);
        }

        @Nonnull
        @Override
        public Motion1<Double> evaluate(@Nonnull JulianDate time, int count)
        {
            // The count is ignored, so the result holds only the value and no derivatives.
            return new Motion1<Double>(new Double[] { evaluate(time) });
        }


        // Broadcast (Klobuchar) ionosphere model with angles in semicircles; returns the delay in meters.
        @Override
        public Double evaluate(@Nonnull JulianDate time)
        {
            AzimuthElevationRange  aer = m_aerEvaluator.evaluate(time);
            Cartographic  receiverCartographic = m_receiverCartographicEvaluator.evaluate(time);


            // Azimuth is normalized to [0, 2π) and expressed in semicircles, so
            // cos(azimuthPerPi·π) is just the cosine of the azimuth.
            double azimuthPerPi =  Trig.zeroToTwoPi(aer.getAzimuth()) / Math.PI;

            // Elevation is normalized to [-π, π) and expressed in semicircles. For example, 90°
            // gives 0.5.
            double elevationPerPi = Trig.negativePiToPi( aer.getElevation()) / Math.PI;

            // psi shrinks as elevation rises. At elevation 0.5 it is 0.0137/0.61 − 0.022 ≈
            // 0.00046, and at 0 it is 0.0137/0.11 − 0.022 ≈ 0.1026 semicircles.
            double psi = 0.0137 / (elevationPerPi + 0.11) - 0.022;

            // The receiver latitude in semicircles is shifted toward the azimuth by psi, then
            // clamped to ±0.416.
            double phi = receiverCartographic.getLatitude() / Math.PI + psi * Math.cos(azimuthPerPi * Math.PI);
            if (phi > 0.416)
                {
                    phi = 0.416;
                }

                else if (phi < -0.416)
                {
                    phi = -0.416;
                }

                // The clamp on phi keeps cos(phi·π) at about 0.26 or above, so the division by it
                // stays bounded.
                double lambda =  receiverCartographic.getLongitude()/ Math.PI+ psi * Math.sin(azimuthPerPi * Math.PI) / Math.cos(phi * Math.PI);


                    // Each semicircle of lambda moves the time by 43200 s, so lambda = 0.5 adds
                    // 21600 s. A further 43200 s is then taken off before the seconds of day are
                    // read.
                    JulianDate localTime = time.addSeconds(43200.0 * lambda);
                    localTime = localTime.addSeconds(-43200.0);
                    double t = localTime.getSecondsOfDay();

                // These branches keep t in [0, 86400).
                if (t < 0.0)
                {
                    t += 8.64E4;
                }

                else if (t >= 8.64E4)
                {
                    t -= 8.64E4;
                }

                // phim is phi shifted by up to ±0.064 semicircles, by an amount that depends on
                // lambda. The powers are kept for the two cubic polynomials below.
                double phim = phi + 0.064 * Math.cos((lambda - 1.617) * Math.PI);
                double phimPower2 = phim * phim;
                double phimPower3 = phimPower2 * phim;
                // The period is a cubic in phim using the beta coefficients, floored at 72000 s.
                double pn = m_rinexNavigationFile.getIonosphereBetaZero() + (m_rinexNavigationFile.getIonosphereBetaOne() *
                    phim) + (m_rinexNavigationFile.getIonosphereBetaTwo() * phimPower2) + (m_rinexNavigationFile.getIonosphereBetaThree() * phimPower3);

                if (pn < 7.2E4)
                {
                    pn = 7.2E4;
                }

                // The amplitude is a cubic in phim using the alpha coefficients, floored at zero.
                double an = m_rinexNavigationFile.getIonosphereAlphaZero() + (m_rinexNavigationFile.getIonosphereAlphaOne() *
                    phim) +
                    (m_rinexNavigationFile.getIonosphereAlphaTwo() * phimPower2) + (m_rinexNavigationFile.getIonosphereAlphaThree() * phimPower3);

                if (an < 0.0)
                {
                    an = 0.0;
                }

                // The phase is zero at t = 50400 s. At that time the bracket term is 1, so the
                // delay is slantFactor·(5e-9 + an).
                double arg = 2.0 * Math.PI * (t - 50400.0) / pn;
                // The slant factor grows as elevation falls. At elevation 0.5 it is 1 + 16·0.03³ ≈
                // 1.0004, and at elevation 0 it is 1 + 16·0.53³ ≈ 3.38.
                double slantFactor = 1.0 + 16.0 * ((0.53 -  elevationPerPi) * (0.53 -  elevationPerPi) * (0.53 -  elevationPerPi));
                double t_iono;

                // Inside |arg| < 1.57 the cosine is replaced by its fourth-order series. Outside
                // it, only the 5 ns constant term is kept.
                if (Math.abs(arg) < 1.57)
                {
                    t_iono  = slantFactor * (5.0E-9 + an * (1.0 - arg * arg / 2.0 + arg * arg * arg * arg / 24.0));
                }

                else
                {
                    t_iono = slantFactor * 5.0E-9;
                }
            // The delay in seconds is scaled by the speed of light to give meters. For example,
            // the 5 ns floor at zenith comes to about 1.5 m.
            return t_iono * NavstarISGps200D.SpeedOfLight;
        }


        /**
         * These are owned by the evaluator: they are closed in dispose and remapped when the
         * evaluator is copied.
         */
        private MotionEvaluator1<AzimuthElevationRange> m_aerEvaluator;
        private MotionEvaluator1<Cartographic> m_receiverCartographicEvaluator;
        private  RinexNavigation m_rinexNavigationFile;
    }

}
