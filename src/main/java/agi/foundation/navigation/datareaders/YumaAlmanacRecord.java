package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.PropertyInvalidException;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringSplitOptions;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.platforms.Platform;
import agi.foundation.propagators.IGpsElements;
import agi.foundation.propagators.NavstarISGps200DPropagator;
import agi.foundation.propagators.PropagatorPoint;
import agi.foundation.time.GlobalPositioningSystemDate;

import java.io.BufferedReader;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
     * Represents a single YUMA almanac record.
     */
    public class YumaAlmanacRecord implements IGpsElements {
        /**
         * Initializes a new instance of the {@link YumaAlmanacRecord}
         * class.
         */
        public YumaAlmanacRecord() {
            ComponentLibrary.getNavigation().validateLicense();

        }

        /**
         * Load the next record from a YUMA almanac file stream.
         *
         * @param reader        The BufferedReader to read Yuma records from.
         * @param  rolloverCount    The most recent rollover from Jan 6, 1980 midnight UTC
         *                          from which to count weeks; so the GPS week number = Weeks since Jan 6, 1980 + (Rollover *
         *                          1024)
         * @return The YUMA almanac record read; or null if we've reached the end.
         */
        @Nullable
        public static YumaAlmanacRecord readFrom(@Nonnull BufferedReader reader, int rolloverCount) {
            // Expected layout: a header line, a PRN line, then 13 value lines in the fixed order
            // read below, then one separator line. Fields are taken by position, not by label, so
            // the line order must not change. Only a missing header or PRN line returns null. End
            // of stream at any later point throws InvalidDataException.
            String line;

            if (reader == null) {
                throw new ArgumentNullException("reader");
            }
            // A negative rolloverCount is rejected before anything is consumed, so the reader is
            // not advanced.
            if (rolloverCount < 0) {
                throw new ArgumentOutOfRangeException("rolloverCount", PropertyInvalidException.PropertyCannotBeNegative);
            }

            // Each record runs the license check in its constructor.
            YumaAlmanacRecord record = new YumaAlmanacRecord();

            // Read off the record header line
            if (TextReaderHelper.readLine(reader) == null) {
                // Normal end of file. Returning null stops the caller's read loop.
                return null;
            }

            // Read off the PRN line
            line = TextReaderHelper.readLine(reader);
            if (line == null) {
                // A trailing header with no PRN line is treated as end of data, not as an error.
                // That header is dropped silently.
                return null;
            }

            // PRN is the second number
            String[] numbers = StringHelper.split(line, new char[]{' '}, StringSplitOptions.REMOVE_EMPTY_ENTRIES);
            // Only the space character separates fields, and runs of spaces collapse because empty
            // entries are removed. A tab is not a separator, so a tab-separated line stays one
            // field.
            if (numbers.length < 2) // Must have both label and PRN
            {
                throw new InvalidDataException(Localization.getYumaAlmanacInvalidData());
            }
            // The first field is the label. The PRN is taken from the second field.
            record.setPseudoRandomNumber(parseInt(numbers[1]));

            // Read in the satellite health
            int health = parseInt(readAndSplitLine(reader, 2)[1]);
            // Each readAndSplitLine call asks for exactly as many fields as the index it uses plus
            // one, so the indexing here cannot go out of bounds.
            record.setHealth(health);

            // Read in the eccentricity.
            double eccentricity = parseDouble(readAndSplitLine(reader, 2)[1]);
            record.setEccentricity(eccentricity);

            // t_oa is the fourth number
            double timeOfApplicability = parseDouble(readAndSplitLine(reader, 4)[3]);

            // inclinationAngle is the third number
            double inclinationAngle = parseDouble(readAndSplitLine(reader, 3)[2]);
            record.setInclinationAngle(inclinationAngle);

            // rate of right ascension is the fifth number
            double rateOfRightAscension = parseDouble(readAndSplitLine(reader, 5)[4]);
            record.setRateOfRightAscension(rateOfRightAscension);

            // sqrtA is the fourth number
            double squareRootOfSemimajorAxis = parseDouble(readAndSplitLine(reader, 4)[3]);
            record.setSquareRootOfSemimajorAxis(squareRootOfSemimajorAxis);

            // longitudeOfAscendingNode is the fifth number
            double longitudeOfAscendingNode = parseDouble(readAndSplitLine(reader, 5)[4]);
            record.setLongitudeOfAscendingNode(longitudeOfAscendingNode);

            // argumentOfPerigee is the fourth number
            double argumentOfPerigee = parseDouble(readAndSplitLine(reader, 4)[3]);
            record.setArgumentOfPerigee(argumentOfPerigee);

            // meanAnomaly is the third number
            double meanAnomaly = parseDouble(readAndSplitLine(reader, 3)[2]);
            record.setMeanAnomaly(meanAnomaly);

            // Zeroth order clock correction is the second number
            record.setZerothOrderClockCorrection(parseDouble(readAndSplitLine(reader, 2)[1]));

            // First order clock correction is the second number
            record.setFirstOrderClockCorrection(parseDouble(readAndSplitLine(reader, 2)[1]));

            // Week number is the second number
            int week = parseInt(readAndSplitLine(reader, 2)[1]);

            // The t_oa value read above is kept only for this epoch; it is not stored in its own
            // field.
            if (record.getEpoch().getWeek() == 0) {
                // The week number in the file does not include rollovers.
                // Add them to get the full week number.
                week += rolloverCount * 1024;
                // The file week does not count rollovers. For example, file week 100 with
                // rolloverCount 2 gives 100 + 2 * 1024 = 2148.
                record.setEpoch(new GlobalPositioningSystemDate(week, timeOfApplicability));
            }

            // Read off the blank line
            TextReaderHelper.readLine(reader);

            // The separator line is consumed without checking its content. Whatever it holds is
            // discarded, and end of stream here is ignored.
            return record;
        }

        /**
         * Reads one line and splits it on spaces. It throws InvalidDataException if the line is
         * missing or has fewer than minimumFieldCount fields. Callers index at minimumFieldCount -
         * 1.
         */
        @Nonnull
        private static String[] readAndSplitLine(@Nonnull BufferedReader reader, int minimumFieldCount) {
            String line = TextReaderHelper.readLine(reader);
            if (line == null) {
                throw new InvalidDataException(Localization.getYumaAlmanacInvalidData());
            }
            String[] numbers = StringHelper.split(line, new char[]{' '}, StringSplitOptions.REMOVE_EMPTY_ENTRIES);
            if (numbers.length < minimumFieldCount) {
                throw new InvalidDataException(Localization.getYumaAlmanacInvalidData());
            }
            return numbers;
        }

        /**
         * Parses with the invariant culture, so the result does not depend on the host locale. A
         * NumberFormatException is rethrown as InvalidDataException with the original as its
         * cause.
         */
        private static int parseInt(String numberString) {
            try {
                return IntHelper.parse(numberString, CultureInfoHelper.getInvariantCulture());
            } catch (NumberFormatException e) {
                throw new InvalidDataException(Localization.getYumaAlmanacInvalidData(), e);
            }
        }

        /**
         * Double.parseDouble is locale independent and accepts exponent forms such as "-1.2E-007".
         * A format error becomes InvalidDataException with the original as its cause.
         */
        private static double parseDouble(String numberString) {
            try {
                return Double
                        .parseDouble(numberString);
            } catch (NumberFormatException e) {
                throw new InvalidDataException(Localization.getYumaAlmanacInvalidData(), e);
            }
        }

        /**
         * The epoch of this Yuma data as a GPS date.
         */
        @Nonnull
        private GlobalPositioningSystemDate m_epoch = new GlobalPositioningSystemDate();

        /**
         * Holds the default date until readFrom sets it from the week and t_oa.
         */
        @Override
        @Nonnull
        public final GlobalPositioningSystemDate getEpoch() {
            return m_epoch;
        }

        public final void setEpoch(@Nonnull GlobalPositioningSystemDate value) {
            m_epoch = value;
        }


        private double m_meanAnomaly;

        /**
         * Gets the Mean Anomaly at Reference Time measured in radians as <code>M0</code> meaning
         * "mean anomaly" at the reference/toa epoch time.
         */
        @Override
        public final double getMeanAnomaly() {
            return m_meanAnomaly;
        }

        public final void setMeanAnomaly(double value) {
            m_meanAnomaly = value;
        }

        private double m_eccentricity;

        /**
         * Gets the eccentricity of the Orbit as <code>e</code> which is a geometrical
         * quantity of an ellipse which is a standard parameter in orbit description.
         */
        @Override
        public final double getEccentricity() {
            return m_eccentricity;
        }

        public final void setEccentricity(double value) {
            m_eccentricity = value;
        }

        private double m_squareRootOfSemimajorAxis;

        /**
         * Gets the square root of the semi-major axis measured in meters^(1/2), referred to as
         * <code>sqrt(A) or (A^0.5)</code>, is the geometric size of the
         * orbit.
         */
        @Override
        public final double getSquareRootOfSemimajorAxis() {
            return m_squareRootOfSemimajorAxis;
        }

        public final void setSquareRootOfSemimajorAxis(double value) {
            m_squareRootOfSemimajorAxis = value;
        }

        private double m_longitudeOfAscendingNode;

        /**
         * Gets the Longitude of Ascending Node of Orbit Plane, OMEGAZERO, measured in radians.
         */
        @Override
        public final double getLongitudeOfAscendingNode() {
            return m_longitudeOfAscendingNode;
        }

        public final void setLongitudeOfAscendingNode(double value) {
            m_longitudeOfAscendingNode = value;
        }

        private double m_inclinationAngle;

        /**
         * Gets the inclination angle (at reference time) measured in radians.
         */
        @Override
        public final double getInclinationAngle() {
            return m_inclinationAngle;
        }

        public final void setInclinationAngle(double value) {
            m_inclinationAngle = value;
        }

        private double m_argumentOfPerigee;

        /**
         * Gets the Argument of Perigee measured in radians as OMEGA.
         */
        @Override
        public final double getArgumentOfPerigee() {
            return m_argumentOfPerigee;
        }

        public final void setArgumentOfPerigee(double value) {
            m_argumentOfPerigee = value;
        }

        private double m_rateOfRightAscension;

        /**
         * Gets the Rate of Right Ascension measured as radians per second and referred to as
         * OMEGADOT.
         */
        @Override
        public final double getRateOfRightAscension() {
            return m_rateOfRightAscension;
        }

        public final void setRateOfRightAscension(double value) {
            m_rateOfRightAscension = value;
        }

        /**
         * Gets the Cosine correction to inclination angle measured in radians
         * and referred to as COSIC.  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getCosineCorrectionToInclination() {
            return 0.0;
        }

        /**
         * Gets the Cosine correction to argument of latitude measured in radians
         * and referred to as COS(ARGU).  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getCosineCorrectionToArgumentOfLatitude() {
            return 0.0;
        }

        /**
         * Gets the Cosine correction to Orbit Radius measured in meters
         * and referred to as COSR.  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getCosineCorrectionToOrbitRadius() {
            return 0.0;
        }

        /**
         * Gets the Sine correction to inclination angle measured in radians
         * and referred to as SINI.  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getSineCorrectionToInclination() {
            return 0.0;
        }

        /**
         * Gets the Sine correction to argument of latitude measured in radians
         * and referred to as SIN(ARGU).  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getSineCorrectionToArgumentOfLatitude() {
            return 0.0;
        }

        /**
         * Gets the Sine correction to Orbit Radius measured in meters
         * and referred to as SINR.  This is not supported for the Yuma algorithm,
         * which will always return 0.
         */
        @Override
        public final double getSineCorrectionToOrbitRadius() {
            return 0.0;
        }

        /**
         * Gets the rate of the inclination angle measured as radians per second
         * and referred to as IDOT.  This is not supported for the almanac algorithm,
         * which will always return 0.
         */
        @Override
        public final double getRateOfInclinationAngle() {
            return 0.0;
        }

        /**
         * Gets the change in Mean Motion measured as semicircles.  This is not supported for
         * the almanac algorithm, which will always return 0.
         */
        @Override
        public final double getMeanMotionDifference() {
            return 0.0;
        }

        /**
         * Gets the Issue of Data value from the GPS subframe data.  This is not supported for
         * the almanac algorithm and will always return 0.
         */
        @Override
        public final double getIssueOfData() {
            return 0.0;
        }

        private int m_prn;

        /**
         * Gets the pseudo random number (PRN code) of the satellite that this record references.
         */
        public final int getPseudoRandomNumber() {
            return m_prn;
        }

        /**
         * Set the pseudo random number (PRN code) of the satellite that this record references.
         *
         * @param value The PRN value to set
         */
        public final void setPseudoRandomNumber(int value) {
            // Any int is accepted. No range check is made.
            m_prn = value;
        }


        private double m_zerothOrderClockCorrection;

        /**
         * Gets the zeroth Order Clock Correction in seconds as <code>AF0 or TZero</code>,
         * meaning the correction of apparent clock time (as read from the on-board clock)
         * relative to actual time.
         */
        public final double getZerothOrderClockCorrection() {
            return m_zerothOrderClockCorrection;
        }

        public final void setZerothOrderClockCorrection(double value) {
            m_zerothOrderClockCorrection = value;
        }

        private double m_firstOrderClockCorrection;

        /**
         * Gets the First Order Clock Correction in seconds as <code>AF1 or TOne</code>,
         * meaning the rate of apparent clock time (as read from the on-board clock)
         * relative to actual time.
         */
        public final double getFirstOrderClockCorrection() {
            return m_firstOrderClockCorrection;
        }

        public final void setFirstOrderClockCorrection(double value) {
            m_firstOrderClockCorrection = value;
        }

        private int m_health;

        /**
         * Gets the health value of a satellite.
         */
        public final int getHealth() {
            return m_health;
        }

        public final void setHealth(int value) {
            m_health = value;
        }

        /**
         * Build a {@link Platform} object from the record.
         *
         * @return A new satellite platform object
         */
        @Nonnull
        public final Platform createSatellite() {
            // The propagator is built from this record as it is when this method is called.
            NavstarISGps200DPropagator propagator = new NavstarISGps200DPropagator(this);
            PropagatorPoint locationPoint = propagator.createPoint();
            // The Earth fixed frame comes from the CentralBodiesFacet of the current context at
            // the moment this runs.
            AxesLocalVerticalLocalHorizontal orientationAxes =
                    new AxesLocalVerticalLocalHorizontal(
                            CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(),
                            locationPoint);

            Platform gpsSatellite = new Platform();
            gpsSatellite.setLocationPoint(locationPoint);
            gpsSatellite.setOrientationAxes(orientationAxes);
            // The name is "PRN " followed by the number, for example "PRN 7".
            gpsSatellite.setName("PRN " + getPseudoRandomNumber());

            // The extension carries the PRN, so the platform can be matched back to its satellite
            // without parsing the name.
            GpsSatelliteExtension satelliteExtension = new GpsSatelliteExtension();
            satelliteExtension.setPseudoRandomNumber(getPseudoRandomNumber());
            gpsSatellite.getExtensions().add(satelliteExtension);
            return gpsSatellite;
        }
    }
