package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Matrix3By3;
import agi.foundation.platforms.PlatformCollection;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The signal-in-space and total values expected to be achieved by a user's receiver in tangent plane coordinates.
 * Values are in Meters and Seconds.
 */
public class NavigationAccuracyAssessed
{
    private double m_xSignalInSpace;
    private double m_ySignalInSpace;
    private double m_zSignalInSpace;
    private double m_xySignalInSpace;
    private double m_positionSignalInSpace;
    private double m_timeSignalInSpace;
    private double m_xTotal;
    private double m_yTotal;
    private double m_zTotal;
    private double m_xyTotal;
    private double m_positionTotal;
    private double m_timeTotal;
    private double m_xSignalInSpaceOneSigma;
    private double m_ySignalInSpaceOneSigma;
    private double m_zSignalInSpaceOneSigma;
    private double m_timeSignalInSpaceOneSigma;
    private double m_positionSignalInSpaceOneSigma;
    private double m_xySignalInSpaceOneSigma;
    /**
     * The list order matches the rows of the geometry matrix used in compute.
     */
    private List<SatelliteUserRangeError> m_userRangeErrors;
    /**
     * These satellite collections are set only through their setters. Neither constructor nor
     * compute assigns them.
     */
    private PlatformCollection m_includedSatellites;
    private PlatformCollection m_trackedSatellitesNotIncluded;

    /**
     * Initializes a new instance with an empty list of user range errors.
     */
    public NavigationAccuracyAssessed()
    {
        // The license check runs before any state is set, so a failing check leaves no partly
        // built instance.
        ComponentLibrary.getNavigation().validateLicense();

        // This constructor never leaves the list null. The satellite collections stay null until
        // their setters are called.
        m_userRangeErrors = new ArrayList<SatelliteUserRangeError>();
    }

    /**
     * Initializes a new instance with the given values.
     */
    public NavigationAccuracyAssessed(double xSignalInSpace, double ySignalInSpace, double zSignalInSpace, double xySignalInSpace, double positionSignalInSpace, double timeSignalInSpace, double xSignalInSpaceOneSigma, double ySignalInSpaceOneSigma, double zSignalInSpaceOneSigma, double xySignalInSpaceOneSigma, double positionSignalInSpaceOneSigma, double timeSignalInSpaceOneSigma, double xTotal, double yTotal, double zTotal, double xyTotal, double positionTotal, double timeTotal, List<SatelliteUserRangeError> userRangeErrors)
    {
        // This constructor also performs the license check. Unlike the default constructor, it
        // does not derive the xy or position values; they are stored exactly as given.
        ComponentLibrary.getNavigation().validateLicense();

        m_xSignalInSpace = xSignalInSpace;
        m_ySignalInSpace = ySignalInSpace;
        m_zSignalInSpace = zSignalInSpace;
        m_xySignalInSpace = xySignalInSpace;
        m_positionSignalInSpace = positionSignalInSpace;
        m_timeSignalInSpace = timeSignalInSpace;
        m_xSignalInSpaceOneSigma = xSignalInSpaceOneSigma;
        m_ySignalInSpaceOneSigma = ySignalInSpaceOneSigma;
        m_zSignalInSpaceOneSigma = zSignalInSpaceOneSigma;
        m_xySignalInSpaceOneSigma = xySignalInSpaceOneSigma;
        m_positionSignalInSpaceOneSigma = positionSignalInSpaceOneSigma;
        m_timeSignalInSpaceOneSigma = timeSignalInSpaceOneSigma;
        m_xTotal = xTotal;
        m_yTotal = yTotal;
        m_zTotal = zTotal;
        m_xyTotal = xyTotal;
        m_positionTotal = positionTotal;
        m_timeTotal = timeTotal;
        // The list reference is kept as given, and it may be null. Its size is not checked against
        // anything here.
        m_userRangeErrors = userRangeErrors;
    }

    /**
     * Computes the assessed accuracy of a navigation solution using current DOP and UREs of satellites.
     * @param localCoordinateSystemToInertialDcmRef The rotation applied to the position part of the solution.
     * @param dilutionOfPrecision The DOP value for the position.
     * @param userRangeErrors The user range error to be applied to the inverse pseudo ranges.
     * @param receiverNoise The user receiver noise value for each tracked satellite.
     * @return The assessed accuracy of a navigation solution.
     */
    @Nonnull
    public static NavigationAccuracyAssessed compute(@Nonnull Matrix3By3 localCoordinateSystemToInertialDcmRef, @Nonnull DilutionOfPrecision dilutionOfPrecision, @Nonnull List<SatelliteUserRangeError> userRangeErrors, @Nonnull List<Double> receiverNoise)
    {
        if (dilutionOfPrecision == null)
        {
            throw new ArgumentNullException("dilutionOfPrecision");
        }

        if (userRangeErrors == null)
        {
            throw new ArgumentNullException("userRangeErrors");
        }

        if (receiverNoise == null)
        {
            throw new ArgumentNullException("receiverNoise");
        }

        // Row i of the geometry matrix, element i of receiverNoise and element i of
        // userRangeErrors must describe the same satellite. Both loops below index all three in
        // step, so the counts must match exactly. The localCoordinateSystemToInertialDcmRef
        // argument is not checked here; a null fails on first use below.
        if (dilutionOfPrecision.getGeometryMatrixInternal().getRowDimension() != receiverNoise.size())
        {
            throw new ArgumentException(Localization.getSameNumberAsDOPRequired(), "receiverNoise");
        }

        if (dilutionOfPrecision.getGeometryMatrixInternal().getRowDimension() != userRangeErrors.size())
        {
            throw new ArgumentException(Localization.getSameNumberAsDOPRequired(), "userRangeErrors");
        }

        SmokinMatrix unrotatedGeometryMatrix = dilutionOfPrecision.getGeometryMatrixUnrotated();
        SmokinMatrix unrotatedPseudoInverse;

        // Grab pseudo-inverse
        unrotatedPseudoInverse = unrotatedGeometryMatrix.mult_At_A().inverseBlockDiagonal4().multiply(unrotatedGeometryMatrix.transpose());

        // Embed the 3 by 3 rotation in a 4 by 4 matrix, leaving the time component unchanged.
        SmokinMatrix localCoordinateSystemToInertialDcm = new SmokinMatrix(4, 4);
        // Every element is set explicitly, including the zero time coupling terms. Changing the
        // layout would mix clock error into position, or position into clock error.
        double[][] localCoordinateSystemToInertialDcmArray = localCoordinateSystemToInertialDcm.getArray();
        localCoordinateSystemToInertialDcmArray[0][0] = localCoordinateSystemToInertialDcmRef.getM11();
        localCoordinateSystemToInertialDcmArray[0][1] = localCoordinateSystemToInertialDcmRef.getM12();
        localCoordinateSystemToInertialDcmArray[0][2] = localCoordinateSystemToInertialDcmRef.getM13();
        localCoordinateSystemToInertialDcmArray[1][0] = localCoordinateSystemToInertialDcmRef.getM21();
        localCoordinateSystemToInertialDcmArray[1][1] = localCoordinateSystemToInertialDcmRef.getM22();
        localCoordinateSystemToInertialDcmArray[1][2] = localCoordinateSystemToInertialDcmRef.getM23();
        localCoordinateSystemToInertialDcmArray[2][0] = localCoordinateSystemToInertialDcmRef.getM31();
        localCoordinateSystemToInertialDcmArray[2][1] = localCoordinateSystemToInertialDcmRef.getM32();
        localCoordinateSystemToInertialDcmArray[2][2] = localCoordinateSystemToInertialDcmRef.getM33();
        localCoordinateSystemToInertialDcmArray[3][0] = 0.0;
        localCoordinateSystemToInertialDcmArray[3][1] = 0.0;
        localCoordinateSystemToInertialDcmArray[3][2] = 0.0;
        localCoordinateSystemToInertialDcmArray[3][3] = 1.0;
        localCoordinateSystemToInertialDcmArray[0][3] = 0.0;
        localCoordinateSystemToInertialDcmArray[1][3] = 0.0;
        localCoordinateSystemToInertialDcmArray[2][3] = 0.0;

        SmokinMatrix trackedGeometryMatrix = dilutionOfPrecision.getGeometryMatrixInternal();
        SmokinMatrix trackedPseudoInverse;

        // Tracked DOP calculations
        trackedPseudoInverse = trackedGeometryMatrix.mult_At_A().inverseBlockDiagonal4().multiply(trackedGeometryMatrix.transpose());

        // Take the 'all in space' model errors and rotate them
        SmokinMatrix pseudoRangeErrors = new SmokinMatrix(userRangeErrors.size(), 1);
        SmokinMatrix oneSigmaPseudoRangeErrors = new SmokinMatrix(userRangeErrors.size(), 1);

        // Each satellite's error and its one-sigma value are stored at the same row index, in the
        // order of the list.
        for (int i = 0; i < userRangeErrors.size(); ++i)
        {
            pseudoRangeErrors.setElement(i, 0, userRangeErrors.get(i).getUserRangeError());
            oneSigmaPseudoRangeErrors.setElement(i, 0, userRangeErrors.get(i).getUserRangeErrorSigma());
        }

        // The product below also needs the unrotated geometry matrix to have one row per user
        // range error. Only the tracked matrix is compared against the list sizes above.
        SmokinMatrix pseudoRangeUnrotatedErrorAllInSpace = unrotatedPseudoInverse.multiply(pseudoRangeErrors);
        // The one-sigma column goes through the same linear map as the error itself, not through a
        // variance propagation. Its components can therefore come out negative, just like the
        // signal-in-space values.
        SmokinMatrix oneSigmaPseudoRangeUnrotatedErrorAllInSpace = unrotatedPseudoInverse.multiply(oneSigmaPseudoRangeErrors);
        // The embedded matrix rotates only x, y and z. Row 3 is [0, 0, 0, 1], so the time
        // component passes through unchanged and is still in meters here.
        SmokinMatrix pseudoRangeErrorAllInSpace = localCoordinateSystemToInertialDcm.multiply(pseudoRangeUnrotatedErrorAllInSpace);
        SmokinMatrix oneSigmaPseudoRangeErrorAllInSpace = localCoordinateSystemToInertialDcm.multiply(oneSigmaPseudoRangeUnrotatedErrorAllInSpace);

        // Convert the time component from meters to seconds using the speed of light.
        double[][] errorAllInSpace = pseudoRangeErrorAllInSpace.getArray();
        double[][] oneSigmaErrorAllInSpace = oneSigmaPseudoRangeErrorAllInSpace.getArray();
        // The division by the speed of light must happen after the rotation and before the values
        // are read out. A 3 m clock error becomes about 1.0e-8 s. Rows 0 to 2 stay in meters.
        errorAllInSpace[3][0] = errorAllInSpace[3][0] / NavstarISGps200D.SpeedOfLight;
        oneSigmaErrorAllInSpace[3][0] = oneSigmaErrorAllInSpace[3][0] / NavstarISGps200D.SpeedOfLight;

        double errorAllInViewX = 0.0;
        double errorAllInViewY = 0.0;
        double errorAllInViewZ = 0.0;
        double errorAllInViewT = 0.0;

        double[][] trackedPseudoInverseArray = trackedPseudoInverse.getArray();

        // This sums the variance that independent receiver noise adds to each component: weight² ·
        // noise². For example, two satellites with weights 0.5 and 0.5 and noise 2 m each give
        // 0.25·4 + 0.25·4 = 2 m². The result stays a variance until the square roots below. It
        // uses the tracked pseudo-inverse as returned, without the rotation applied to the
        // signal-in-space errors. A null noise element fails on unboxing.
        for (int i = 0; i < receiverNoise.size(); ++i)
        {
            errorAllInViewX = errorAllInViewX + trackedPseudoInverseArray[0][i] * trackedPseudoInverseArray[0][i] * receiverNoise.get(i) * receiverNoise.get(i);
            errorAllInViewY = errorAllInViewY + trackedPseudoInverseArray[1][i] * trackedPseudoInverseArray[1][i] * receiverNoise.get(i) * receiverNoise.get(i);
            errorAllInViewZ = errorAllInViewZ + trackedPseudoInverseArray[2][i] * trackedPseudoInverseArray[2][i] * receiverNoise.get(i) * receiverNoise.get(i);
            errorAllInViewT = errorAllInViewT + trackedPseudoInverseArray[3][i] * trackedPseudoInverseArray[3][i] * receiverNoise.get(i) * receiverNoise.get(i);
        }

        // From here on, the time values are in seconds and x, y and z are in meters.
        double timeSignalInSpace = errorAllInSpace[3][0];

        double xSignalInSpace = errorAllInSpace[0][0];
        double ySignalInSpace = errorAllInSpace[1][0];
        double zSignalInSpace = errorAllInSpace[2][0];

        double timeSignalInSpaceOneSigma = oneSigmaErrorAllInSpace[3][0];

        double xSignalInSpaceOneSigma = oneSigmaErrorAllInSpace[0][0];
        double ySignalInSpaceOneSigma = oneSigmaErrorAllInSpace[1][0];
        double zSignalInSpaceOneSigma = oneSigmaErrorAllInSpace[2][0];

        // This combines the signal-in-space error and the noise variance as a root sum square. For
        // example, x = 3 m with a noise variance of 16 m² gives sqrt(9 + 16) = 5 m. The totals are
        // therefore never negative, while the signal-in-space parts keep their sign.
        errorAllInViewX = Math.sqrt(xSignalInSpace * xSignalInSpace + errorAllInViewX);
        errorAllInViewY = Math.sqrt(ySignalInSpace * ySignalInSpace + errorAllInViewY);
        errorAllInViewZ = Math.sqrt(zSignalInSpace * zSignalInSpace + errorAllInViewZ);
        // The receiver noise time term is in square meters; divide by the speed of light squared.
        errorAllInViewT = Math.sqrt(timeSignalInSpace * timeSignalInSpace + errorAllInViewT / (NavstarISGps200D.SpeedOfLight * NavstarISGps200D.SpeedOfLight));

        // The default constructor performs the license check, so compute fails the same way as
        // direct construction without a license. The included and tracked-not-included satellite
        // collections are left null by compute.
        NavigationAccuracyAssessed error = new NavigationAccuracyAssessed();

        error.setXSignalInSpace(xSignalInSpace);
        error.setYSignalInSpace(ySignalInSpace);
        error.setZSignalInSpace(zSignalInSpace);
        // The horizontal value is the root sum square of x and y; for example, x = 3 and y = 4
        // give 5. The position value at the next line adds z, so z = 12 gives 13.
        error.setXYSignalInSpace(Math.sqrt(error.getXSignalInSpace() * error.getXSignalInSpace() + error.getYSignalInSpace() * error.getYSignalInSpace()));
        error.setPositionSignalInSpace(Math.sqrt(error.getXSignalInSpace() * error.getXSignalInSpace() + error.getYSignalInSpace() * error.getYSignalInSpace() + error.getZSignalInSpace() * error.getZSignalInSpace()));
        error.setTimeSignalInSpace(timeSignalInSpace);

        error.setXSignalInSpaceOneSigma(xSignalInSpaceOneSigma);
        error.setYSignalInSpaceOneSigma(ySignalInSpaceOneSigma);
        error.setZSignalInSpaceOneSigma(zSignalInSpaceOneSigma);
        // The one-sigma horizontal and position values are combined in the same way from the
        // signed one-sigma components. Squaring makes them non-negative.
        error.setXYSignalInSpaceOneSigma(Math.sqrt(error.getXSignalInSpaceOneSigma() * error.getXSignalInSpaceOneSigma() + error.getYSignalInSpaceOneSigma() * error.getYSignalInSpaceOneSigma()));
        error.setPositionSignalInSpaceOneSigma(Math.sqrt(error.getXSignalInSpaceOneSigma() * error.getXSignalInSpaceOneSigma() + error.getYSignalInSpaceOneSigma() * error.getYSignalInSpaceOneSigma() + error.getZSignalInSpaceOneSigma() * error.getZSignalInSpaceOneSigma()));
        error.setTimeSignalInSpaceOneSigma(timeSignalInSpaceOneSigma);
        error.setXTotal(errorAllInViewX);
        error.setYTotal(errorAllInViewY);
        error.setZTotal(errorAllInViewZ);
        // These are root sums of the already non-negative totals, so they are at least as large as
        // any single component.
        error.setXYTotal(Math.sqrt(error.getXTotal() * error.getXTotal() + error.getYTotal() * error.getYTotal()));
        error.setPositionTotal(Math.sqrt(error.getXTotal() * error.getXTotal() + error.getYTotal() * error.getYTotal() + error.getZTotal() * error.getZTotal()));
        error.setTimeTotal(errorAllInViewT);
        // This stores the caller's list itself, not a copy. Later changes to that list show
        // through getUserRangeErrors.
        error.setUserRangeErrors(userRangeErrors);
        return error;
    }

    /**
     * Gets the x-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final double getXSignalInSpace()
    {
        return m_xSignalInSpace;
    }

    /**
     * Sets the x-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final void setXSignalInSpace(double value)
    {
        m_xSignalInSpace = value;
    }

    /**
     * Gets the y-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final double getYSignalInSpace()
    {
        return m_ySignalInSpace;
    }

    /**
     * Sets the y-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final void setYSignalInSpace(double value)
    {
        m_ySignalInSpace = value;
    }

    /**
     * Gets the z-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final double getZSignalInSpace()
    {
        return m_zSignalInSpace;
    }

    /**
     * Sets the z-axis component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final void setZSignalInSpace(double value)
    {
        m_zSignalInSpace = value;
    }

    /**
     * Gets the xy-plane component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final double getXYSignalInSpace()
    {
        return m_xySignalInSpace;
    }

    /**
     * Sets the xy-plane component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final void setXYSignalInSpace(double value)
    {
        m_xySignalInSpace = value;
    }

    /**
     * Gets the position component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final double getPositionSignalInSpace()
    {
        return m_positionSignalInSpace;
    }

    /**
     * Sets the position component of this error in the assessed signal in space. The value is displayed in meters.
     */
    public final void setPositionSignalInSpace(double value)
    {
        m_positionSignalInSpace = value;
    }

    /**
     * Gets the time component of this error in the assessed signal in space. The value is displayed in seconds.
     */
    public final double getTimeSignalInSpace()
    {
        return m_timeSignalInSpace;
    }

    /**
     * Sets the time component of this error in the assessed signal in space. The value is displayed in seconds.
     */
    public final void setTimeSignalInSpace(double value)
    {
        m_timeSignalInSpace = value;
    }

    /**
     * Gets the x-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final double getXTotal()
    {
        return m_xTotal;
    }

    /**
     * Sets the x-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final void setXTotal(double value)
    {
        m_xTotal = value;
    }

    /**
     * Gets the y-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final double getYTotal()
    {
        return m_yTotal;
    }

    /**
     * Sets the y-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final void setYTotal(double value)
    {
        m_yTotal = value;
    }

    /**
     * Gets the z-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final double getZTotal()
    {
        return m_zTotal;
    }

    /**
     * Sets the z-axis component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final void setZTotal(double value)
    {
        m_zTotal = value;
    }

    /**
     * Gets the xy-plane component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final double getXYTotal()
    {
        return m_xyTotal;
    }

    /**
     * Sets the xy-plane component of the total error in tangent plane coordinates. The value is displayed in meters.
     */
    public final void setXYTotal(double value)
    {
        m_xyTotal = value;
    }

    /**
     * Gets the position component of the total error in tangent plane coordinates. The value is displayed in Meters.
     */
    public final double getPositionTotal()
    {
        return m_positionTotal;
    }

    /**
     * Sets the position component of the total error in tangent plane coordinates. The value is displayed in Meters.
     */
    public final void setPositionTotal(double value)
    {
        m_positionTotal = value;
    }

    /**
     * Gets the time component of the total error in tangent plane coordinates. The value is displayed in seconds.
     */
    public final double getTimeTotal()
    {
        return m_timeTotal;
    }

    /**
     * Sets the time component of the total error in tangent plane coordinates. The value is displayed in seconds.
     */
    public final void setTimeTotal(double value)
    {
        m_timeTotal = value;
    }

    /**
     * Gets a collection of the individually tracked satellites that were factored into this geometric solution.
     */
    public final List<SatelliteUserRangeError> getUserRangeErrors()
    {
        return m_userRangeErrors;
    }

    /**
     * This accepts any list, including null, and stores the reference without copying it.
     */
    public final void setUserRangeErrors(List<SatelliteUserRangeError> value)
    {
        m_userRangeErrors = value;
    }

    /**
     * Gets the x-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final double getXSignalInSpaceOneSigma()
    {
        return m_xSignalInSpaceOneSigma;
    }

    /**
     * Sets the x-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final void setXSignalInSpaceOneSigma(double value)
    {
        m_xSignalInSpaceOneSigma = value;
    }

    /**
     * Gets the y-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final double getYSignalInSpaceOneSigma()
    {
        return m_ySignalInSpaceOneSigma;
    }

    /**
     * Sets the y-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final void setYSignalInSpaceOneSigma(double value)
    {
        m_ySignalInSpaceOneSigma = value;
    }

    /**
     * Gets the z-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final double getZSignalInSpaceOneSigma()
    {
        return m_zSignalInSpaceOneSigma;
    }

    /**
     * Sets the z-axis one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final void setZSignalInSpaceOneSigma(double value)
    {
        m_zSignalInSpaceOneSigma = value;
    }

    /**
     * Gets the time one sigma component of this error in the assessed signal in space. The value is displayed in seconds.
     */
    public final double getTimeSignalInSpaceOneSigma()
    {
        return m_timeSignalInSpaceOneSigma;
    }

    /**
     * Sets the time one sigma component of this error in the assessed signal in space. The value is displayed in seconds.
     */
    public final void setTimeSignalInSpaceOneSigma(double value)
    {
        m_timeSignalInSpaceOneSigma = value;
    }

    /**
     * Gets the position one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final double getPositionSignalInSpaceOneSigma()
    {
        return m_positionSignalInSpaceOneSigma;
    }

    /**
     * Sets the position one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final void setPositionSignalInSpaceOneSigma(double value)
    {
        m_positionSignalInSpaceOneSigma = value;
    }

    /**
     * Gets the xy-plane one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final double getXYSignalInSpaceOneSigma()
    {
        return m_xySignalInSpaceOneSigma;
    }

    /**
     * Sets the xy-plane one sigma component of this error in the assessed signal in space. The value is displayed in Meters.
     */
    public final void setXYSignalInSpaceOneSigma(double value)
    {
        m_xySignalInSpaceOneSigma = value;
    }

    /**
     * Returns a property value using the specified property type enumeration.
     * @param type The type of property to return
     */
    public final double getValueByType(@Nonnull NavigationAccuracyAssessedType type)
    {
        // Passing a null type throws a NullPointerException from the switch itself. Any enum
        // constant not listed below reaches the default branch and throws
        // UnsupportedCaseException.
        switch (type)
        {
            case POSITION_SIGNAL_IN_SPACE:
                return getPositionSignalInSpace();
            case POSITION_SIGNAL_IN_SPACE_ONE_SIGMA:
                return getPositionSignalInSpaceOneSigma();
            case POSITION_TOTAL:
                return getPositionTotal();
            case TIME_SIGNAL_IN_SPACE:
                return getTimeSignalInSpace();
            case TIME_SIGNAL_IN_SPACE_ONE_SIGMA:
                return getTimeSignalInSpaceOneSigma();
            case TIME_TOTAL:
                return getTimeTotal();
            case XSIGNAL_IN_SPACE:
                return getXSignalInSpace();
            case XSIGNAL_IN_SPACE_ONE_SIGMA:
                return getXSignalInSpaceOneSigma();
            case XTOTAL:
                return getXTotal();
            case XYSIGNAL_IN_SPACE:
                return getXYSignalInSpace();
            case XYSIGNAL_IN_SPACE_ONE_SIGMA:
                return getXYSignalInSpaceOneSigma();
            case XYTOTAL:
                return getXYTotal();
            case YSIGNAL_IN_SPACE:
                return getYSignalInSpace();
            case YSIGNAL_IN_SPACE_ONE_SIGMA:
                return getYSignalInSpaceOneSigma();
            case YTOTAL:
                return getYTotal();
            case ZSIGNAL_IN_SPACE:
                return getZSignalInSpace();
            case ZSIGNAL_IN_SPACE_ONE_SIGMA:
                return getZSignalInSpaceOneSigma();
            case ZTOTAL:
                return getZTotal();
            default:
                throw new UnsupportedCaseException();
        }
    }

    /**
     * Gets the PlatformCollection of Platform objects that represent the satellites that were used to create this
     * NavigationAccuracyAssessed
     */
    public final PlatformCollection getIncludedSatellites()
    {
        return m_includedSatellites;
    }

    /**
     * Sets the PlatformCollection of Platform objects that represent the satellites that were used to create this
     * NavigationAccuracyAssessed
     */
    public final void setIncludedSatellites(PlatformCollection value)
    {
        m_includedSatellites = value;
    }

    /**
     * Gets the PlatformCollection of Platform objects that represent the satellites that were tracked in the creation of this
     * NavigationAccuracyAssessed but were not used in its final solution.
     */
    public final PlatformCollection getTrackedSatellitesNotIncluded()
    {
        return m_trackedSatellitesNotIncluded;
    }

    /**
     * Sets the PlatformCollection of Platform objects that represent the satellites that were tracked in the creation of this
     * NavigationAccuracyAssessed but were not used in its final solution.
     */
    public final void setTrackedSatellitesNotIncluded(PlatformCollection value)
    {
        m_trackedSatellitesNotIncluded = value;
    }
}
