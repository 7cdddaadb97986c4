package examples;

import agi.foundation.ComponentLibrary;
import agi.foundation.DateMotionCollection1;
import agi.foundation.Evaluator;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.EarthCentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.geometry.PointInterpolator;
import agi.foundation.navigation.ConfidenceInterval;
import agi.foundation.navigation.ConfidenceIntervalVariableDimension;
import agi.foundation.navigation.DilutionOfPrecision;
import agi.foundation.navigation.GpsReceiver;
import agi.foundation.navigation.NavigationAccuracyPredicted;
import agi.foundation.navigation.datareaders.PredictionSupportFile;
import agi.foundation.navigation.datareaders.SemAlmanac;
import agi.foundation.numericalmethods.TranslationalMotionInterpolator;
import agi.foundation.numericalmethods.advanced.LagrangePolynomialApproximation;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Predicts the GPS navigation accuracy of a receiver at a fixed site, from a SEM almanac and a
 * prediction support file (PSF).
 * <p>
 * The receiver has 12 channels, a 5 degree elevation mask and a 1 m noise value; its antenna stands at
 * the Earth-fixed site X Y Z (metres) with east-north-up axes. The almanac's weeks are read with
 * rollover count 2 (weeks since April 2019). At 5, 15 and 25 minutes past the first noon (GPS time)
 * after the almanac's time of applicability, it prints the tracked satellites, the dilutions of
 * precision and the predicted total horizontal and position errors at 95 % confidence.
 * <p>
 * Run it, after {@code mvn -q test-compile}, with
 * {@code java -cp target/classes:target/test-classes examples.NavigationAccuracyExample ALMANAC.al3 FILE.psf X Y Z}.
 * The library must be licensed: otherwise it prints the refusal and exits with status 1.
 */
public final class NavigationAccuracyExample {
    private NavigationAccuracyExample() {}

    public static void main(String[] args) {
        // Status 2 for bad arguments stays apart from status 1, the licence refusal the test
        // checks.
        if (args.length != 5) {
            System.out.println("Usage: NavigationAccuracyExample ALMANAC.al3 FILE.psf X Y Z");
            System.exit(2);
        }
        try {
            // This runs before any file is read, so an unlicensed run stops first.
            ComponentLibrary.getNavigation().validateLicense();
        } catch (IllegalStateException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }

        SemAlmanac almanac = SemAlmanac.readFrom(args[0], 2);
        PredictionSupportFile psf = PredictionSupportFile.readFrom(args[1]);
        Cartesian site = new Cartesian(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));

        // Converting in GPS time keeps the printed clock and the noon choice in GPS, not UTC.
        ZonedDateTime applicability = almanac.getEpoch().toJulianDate().toDateTime(TimeStandard.getGlobalPositioningSystemTime());
        ZonedDateTime noon = applicability.truncatedTo(ChronoUnit.DAYS).plusHours(12);
        // An applicability after noon moves to the next day's noon; one exactly at noon keeps it,
        // since isBefore is false for equal times.
        if (noon.isBefore(applicability)) {
            noon = noon.plusDays(1);
        }

        EarthCentralBody earth = CentralBodiesFacet.getFromContext().getEarth();
        // Two equal samples an hour either side of noon hold the site fixed in the Earth-fixed
        // frame across all three epochs, 12:05 to 12:25.
        DateMotionCollection1<Cartesian> samples = new DateMotionCollection1<Cartesian>(2, 0);
        samples.add(gpsTime(noon.minusHours(1)), site);
        samples.add(gpsTime(noon.plusHours(1)), site);
        PointInterpolator point = new PointInterpolator(earth.getFixedFrame(),
                new TranslationalMotionInterpolator(new LagrangePolynomialApproximation(), 1, samples));
        Platform antenna = new Platform();
        antenna.setLocationPoint(point);
        // HDOP and VDOP are printed from getXY and getZ; those are horizontal and vertical only
        // because these axes are local vertical-horizontal.
        antenna.setOrientationAxes(new AxesLocalVerticalLocalHorizontal(earth.getFixedFrame(), point));

        // The mask is given in radians: 5° ≈ 0.0873.
        GpsReceiver receiver = new GpsReceiver(almanac.createSatelliteCollection(), 12, antenna, Math.toRadians(5.0), 1.0);
        Evaluator<PlatformCollection> trackingEvaluator = receiver.getSatelliteTrackingEvaluator();
        Evaluator<DilutionOfPrecision> dopEvaluator = receiver.getDilutionOfPrecisionEvaluator();
        Evaluator<NavigationAccuracyPredicted> accuracyEvaluator = receiver.getNavigationAccuracyPredictedEvaluator(psf);
        ConfidenceInterval confidence = new ConfidenceInterval();
        // Three epochs with three lines each, so the test expects nine lines.
        for (int minutes = 5; minutes <= 25; minutes += 10) {
            ZonedDateTime clock = noon.plusMinutes(minutes);
            JulianDate time = gpsTime(clock);
            PlatformCollection tracked = trackingEvaluator.evaluate(time);
            DilutionOfPrecision dop = dopEvaluator.evaluate(time);
            NavigationAccuracyPredicted accuracy = accuracyEvaluator.evaluate(time);

            StringBuilder names = new StringBuilder();
            for (Platform satellite : tracked) {
                // There is no separator before the first name; with nothing tracked the line ends
                // after "tracked ".
                names.append(names.length() == 0 ? "" : ", ").append(satellite.getName());
            }
            System.out.println(clock.toLocalDateTime() + " GPS: tracked " + names);
            System.out.println(String.format("  DOP: GDOP %.2f PDOP %.2f HDOP %.2f VDOP %.2f TDOP %.2f",
                    dop.getGeometric(), dop.getPosition(), dop.getXY(), dop.getZ(), dop.getTime()));
            // %% prints a literal percent sign; the horizontal total is converted as
            // two-dimensional and the position total as three-dimensional.
            System.out.println(String.format("  Predicted error at 95 %%: horizontal %.2f m, position %.2f m",
                    confidence.convertToGlobalPositioningSystemConfidence(accuracy.getXYTotal(), 95, ConfidenceIntervalVariableDimension.TWO),
                    confidence.convertToGlobalPositioningSystemConfidence(accuracy.getPositionTotal(), 95, ConfidenceIntervalVariableDimension.THREE)));
        }
    }

    /**
     * Reading the clock as UTC would shift each epoch by the leap-second offset.
     */
    private static JulianDate gpsTime(ZonedDateTime clock) {
        return new JulianDate(clock, TimeStandard.getGlobalPositioningSystemTime());
    }
}
