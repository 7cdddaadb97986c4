package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.navigation.datareaders.PredictionSupportRecord;
import agi.foundation.platforms.PlatformCollection;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Computes the predicted errors accounting for geometry (DOP), range residuals,
 * and receiver noise.
 */
public class NavigationAccuracyPredicted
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

    private PlatformCollection m_includedSatellites;

    private PlatformCollection m_trackedSatellitesNotIncluded;
	
	/**
	 * Initializes a new instance.
	 *
	 */
	public NavigationAccuracyPredicted()
	{
		// Every instance passes the navigation license check; the value constructor reaches it
		// through this().
		ComponentLibrary.getNavigation().validateLicense();
	}
	
	/**
	 * Initializes a new instance with the given error values.
	 *
	 * @param xSignalInSpace
	 * @param ySignalInSpace
	 * @param zSignalInSpace
	 * @param xySignalInSpace
	 * @param positionSignalInSpace
	 * @param timeSignalInSpace
	 * @param xTotal
	 * @param yTotal
	 * @param zTotal
	 * @param xyTotal
	 * @param positionTotal
	 * @param timeTotal
	 */
	public NavigationAccuracyPredicted(double xSignalInSpace,
		double ySignalInSpace,
		double zSignalInSpace,
		double xySignalInSpace,
		double positionSignalInSpace,
		double timeSignalInSpace,
		double xTotal,
		double yTotal,
		double zTotal,
		double xyTotal,
		double positionTotal,
		double timeTotal)
	{
		this();
		
		m_xSignalInSpace = xSignalInSpace;
		m_ySignalInSpace = ySignalInSpace;
		m_zSignalInSpace = zSignalInSpace;
		m_xySignalInSpace = xySignalInSpace;
		m_positionSignalInSpace = positionSignalInSpace;
        m_timeSignalInSpace = timeSignalInSpace;

		m_xTotal = xTotal;
		m_yTotal = yTotal;
		m_zTotal = zTotal;
		m_xyTotal = xyTotal;
		m_positionTotal = positionTotal;
        m_timeTotal = timeTotal;
	}

	/**
	 * Signal in space uses each record's RMS user range error, and totals add the matching
	 * receiver noise. Null arguments and mismatched list sizes are rejected before any matrix
	 * work.
	 */
	@Nonnull
	public static NavigationAccuracyPredicted compute(
		@Nonnull DilutionOfPrecision dop,
		@Nonnull List<PredictionSupportRecord> predictionRecords,
		@Nonnull List<Double> receiverNoise
		)
	{
		if (dop == null)
		{
			throw new ArgumentNullException("dilutionOfPrecision");
		}

		if (predictionRecords == null)
		{
			throw new ArgumentNullException("predictionSupportRecords");
		}

		if (receiverNoise == null)
		{
			throw new ArgumentNullException("receiverNoise");
		}

		// Record i, receiver noise i and column i of the solution matrix all describe the same
		// satellite, so the two lists must match in length and order.
		if (predictionRecords.size() != receiverNoise.size())
		{
			throw new ArgumentException(Localization.getSameNumberAsPredictionSupportRecordsRequired(),
				"receiverNoise");
		}

		// smokin = inverseBlockDiagonal4(G^T * G) * G^T
		SmokinMatrix smokinG = new SmokinMatrix(dop.getGeometryMatrix());

		// The result has one column per satellite. Rows 0, 1 and 2 weight the East, North and Up
		// errors, and row 3 weights the clock error in range units.
		SmokinMatrix smokin =
			smokinG.mult_At_A().inverseBlockDiagonal4().multiply(smokinG.transpose());

		double xSignalInSpaceSquared = 0.0;
		double ySignalInSpaceSquared = 0.0;
		double zSignalInSpaceSquared = 0.0;
		double xySignalInSpaceSquared = 0.0;
		double positionSignalInSpaceSquared = 0.0;
		double timeSignalInSpaceSquared = 0.0;
		double xReceiverNoiseSquared = 0.0;
		double yReceiverNoiseSquared = 0.0;
		double zReceiverNoiseSquared = 0.0;
		double xyReceiverNoiseSquared = 0.0;
		double positionReceiverNoiseSquared = 0.0;
		double timeReceiverNoiseSquared = 0.0;

		for (int i = 0; i < predictionRecords.size(); i++)
		{
			PredictionSupportRecord predictionSupportRecord = predictionRecords.get(i);

			double rmsUserRangeErrorSquared =
					predictionSupportRecord.getRmsUserRangeError() *
					predictionSupportRecord.getRmsUserRangeError();

			double rnoiseSquared = receiverNoise.get(i) * receiverNoise.get(i);

			// Each satellite adds its squared weight times its squared error, and the square roots
			// of the sums are the errors. Example: weights 0.6 and 0.8 with a 2 m user range error
			// give 0.36·4 + 0.64·4 = 4, so 2 m.
			double colEast2 = smokin.getElement(0,i) * smokin.getElement(0,i);
			xSignalInSpaceSquared += colEast2 * rmsUserRangeErrorSquared;
			xReceiverNoiseSquared += colEast2 * rnoiseSquared;

			double colNorth2 = smokin.getElement(1,i) * smokin.getElement(1,i);
			ySignalInSpaceSquared += colNorth2 * rmsUserRangeErrorSquared;
			yReceiverNoiseSquared += colNorth2 * rnoiseSquared;

			double colUp2 = smokin.getElement(2,i) * smokin.getElement(2,i);
			zSignalInSpaceSquared += colUp2 * rmsUserRangeErrorSquared;
			zReceiverNoiseSquared += colUp2 * rnoiseSquared;

			// Horizontal sums the East and North squared weights; position below also adds Up.
			double colHorz2 =
				(smokin.getElement(0,i) * smokin.getElement(0,i)) +
				(smokin.getElement(1,i) * smokin.getElement(1,i));

			xySignalInSpaceSquared +=
				colHorz2 * rmsUserRangeErrorSquared;

			xyReceiverNoiseSquared +=
				colHorz2 * rnoiseSquared;

			double colPos2 =
				(smokin.getElement(0,i) * smokin.getElement(0,i)) +
				(smokin.getElement(1,i) * smokin.getElement(1,i)) +
				(smokin.getElement(2,i) * smokin.getElement(2,i));

			positionSignalInSpaceSquared +=
				colPos2 * rmsUserRangeErrorSquared;

			positionReceiverNoiseSquared +=
				colPos2 * rnoiseSquared;

			// Still in range units here; the conversion to time happens at the return.
			double colTime2 = smokin.getElement(3,i) * smokin.getElement(3,i);
			timeSignalInSpaceSquared += colTime2 * rmsUserRangeErrorSquared;
			timeReceiverNoiseSquared += colTime2 * rnoiseSquared;
		}

		// Time errors are converted from distance to time with the speed of light.
		return new NavigationAccuracyPredicted(
			Math.sqrt(xSignalInSpaceSquared),
			Math.sqrt(ySignalInSpaceSquared),
			Math.sqrt(zSignalInSpaceSquared),
			Math.sqrt(xySignalInSpaceSquared),
			Math.sqrt(positionSignalInSpaceSquared),
            Math.sqrt(timeSignalInSpaceSquared)/NavstarISGps200D.SpeedOfLight,
			Math.sqrt(xSignalInSpaceSquared + xReceiverNoiseSquared),
			Math.sqrt(ySignalInSpaceSquared + yReceiverNoiseSquared),
			Math.sqrt(zSignalInSpaceSquared + zReceiverNoiseSquared),
			Math.sqrt(xySignalInSpaceSquared + xyReceiverNoiseSquared),
			Math.sqrt(positionSignalInSpaceSquared + positionReceiverNoiseSquared),
            Math.sqrt(timeSignalInSpaceSquared + timeReceiverNoiseSquared)/NavstarISGps200D.SpeedOfLight);
	}

	/**
	 * Gets the East signal in space error
	 *
	 * @return East signal in space error
	 */
	public final double getXSignalInSpace()
	{
		return m_xSignalInSpace;
	}
	
	/**
	 * Gets the North signal in space error
	 *
	 * @return North signal in space error
	 */
	public final double getYSignalInSpace()
	{
		return m_ySignalInSpace;
	}
	
	/**
	 * Gets the Up signal in space error
	 *
	 * @return Up signal in space error
	 */
	public final double getZSignalInSpace()
	{
		return m_zSignalInSpace;
	}
	
	/**
	 * Gets the East and North (horizontal plane) signal in space error
	 *
	 * @return East and North signal in space error
	 */
	public final double getXYSignalInSpace()
	{
		return m_xySignalInSpace;
	}
	
	/**
	 * Gets the position signal in space error
	 *
	 * @return Position signal in space error
	 */
	public final double getPositionSignalInSpace()
	{
		return m_positionSignalInSpace;
	}

    /**
     * Gets the time signal in space error
     *
     * @return Time signal in space error
     */
    public final double getTimeSignalInSpace()
    {
        return m_timeSignalInSpace;
    }

	/**
	 * Gets the East total error
	 *
	 * @return East total error
	 */
	public final double getXTotal()
	{
		return m_xTotal;
	}
	
	/**
	 * Gets the North total error
	 *
	 * @return North total error
	 */
	public final double getYTotal()
	{
		return m_yTotal;
	}
	
	/**
	 * Gets the Up total error
	 *
	 * @return Up total error
	 */
	public final double getZTotal()
	{
		return m_zTotal;
	}

	/**
	 * Gets the East and North total error
	 *
	 * @return East and North total error
	 */
	public final double getXYTotal()
	{
		return m_xyTotal;
	}
	
	/**
	 * Gets the position total error
	 *
	 * @return Position total error
	 */
	public final double getPositionTotal()
	{
		return m_positionTotal;
	}

    /**
     * Gets the time total error
     *
     * @return Time total error
     */
    public final double getTimeTotal()
    {
        return m_timeTotal;
    }
	
	/**
	 * Gets the value of specific error by supplied type
	 *
	 * @param type
	 * @return The value of the error of the given type
	 */
	@SuppressWarnings("incomplete-switch")
	public final double getValueByType(@Nonnull NavigationAccuracyPredictedType type)
	{
		// Only the twelve signal in space and total cases are handled. Any constant not listed
		// falls through to UnsupportedCaseException.
		switch (type)
		{
			case POSITION_SIGNAL_IN_SPACE:
			{
				return getPositionSignalInSpace();
			}
			case POSITION_TOTAL:
			{
				return getPositionTotal();
			}
			case TIME_SIGNAL_IN_SPACE:
			{
				return getTimeSignalInSpace();
			}
			case TIME_TOTAL:
			{
				return getTimeTotal();
			}
			case XSIGNAL_IN_SPACE:
			{
				return getXSignalInSpace();
			}
			case XTOTAL:
			{
				return getXTotal();
			}
			case XYSIGNAL_IN_SPACE:
			{
				return getXYSignalInSpace();
			}
			case XYTOTAL:
			{
				return getXYTotal();
			}
			case YSIGNAL_IN_SPACE:
			{
				return getYSignalInSpace();
			}
			case YTOTAL:
			{
				return getYTotal();
			}
			case ZSIGNAL_IN_SPACE:
			{
				return getZSignalInSpace();
			}
			case ZTOTAL:
			{
				return getZTotal();
			}
		}

		throw new UnsupportedCaseException();
	}

	/**
	 * Neither constructor nor compute sets this, so it stays null until setIncludedSatellites is
	 * called.
	 */
	public final PlatformCollection getIncludedSatellites()
	{
		return m_includedSatellites;
	}

	public final void setIncludedSatellites(PlatformCollection value)
	{
		m_includedSatellites = value;
	}

	/**
	 * Also null until set.
	 */
	public final PlatformCollection getTrackedSatellitesNotIncluded()
	{
		return m_trackedSatellitesNotIncluded;
	}

	public final void setTrackedSatellitesNotIncluded(
		PlatformCollection value)
	{
		m_trackedSatellitesNotIncluded = value;
	}
}
