package agi.foundation.navigation.datareaders;

import agi.foundation.DataUnavailableException;
import agi.foundation.compatibility.IEquatable;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.infrastructure.HashCode;

/**
 * A single entry within a record field.
 */
public class PerformanceAssessmentField implements IEquatable<PerformanceAssessmentField> {
    /**
     * Value object: every field is set once in the constructor and no setters exist.
     */
    private int m_pseudoRandomNumber;
    private boolean m_dataAvailable;
    private double m_positionErrorX;
    private double m_positionErrorY;
    private double m_positionErrorZ;
    private double m_clockPhaseError;
    private double m_velocityErrorX;
    private double m_velocityErrorY;
    private double m_velocityErrorZ;
    private double m_clockFrequencyError;
    private double m_ageOfData;

    /**
     * Initializes a new instance of the PerformanceAssessmentField class.
     *
     * @param pseudoRandomNumber    The Pseudo Random Number (PRN) identifier.
     * @param dataAvailable         Whether the data is available.
     * @param positionErrorX        The radial position error.
     * @param positionErrorY        The in-track position error.
     * @param positionErrorZ        The out-of-plane position error.
     * @param clockPhaseError       The clock phase error.
     * @param velocityErrorX        The radial velocity error.
     * @param velocityErrorY        The in-track velocity error.
     * @param velocityErrorZ        The out-of-plane velocity error.
     * @param clockFrequencyError   The clock frequency error.
     * @param ageOfData             The age of the data.
     */
    public PerformanceAssessmentField(int pseudoRandomNumber, boolean dataAvailable, double positionErrorX, double positionErrorY, double positionErrorZ, double clockPhaseError, double velocityErrorX, double velocityErrorY, double velocityErrorZ, double clockFrequencyError, double ageOfData) {
        m_pseudoRandomNumber = pseudoRandomNumber;
        m_dataAvailable = dataAvailable;
        m_positionErrorX = positionErrorX;
        m_positionErrorY = positionErrorY;
        m_positionErrorZ = positionErrorZ;
        m_clockPhaseError = clockPhaseError;
        m_velocityErrorX = velocityErrorX;
        m_velocityErrorY = velocityErrorY;
        m_velocityErrorZ = velocityErrorZ;
        m_clockFrequencyError = clockFrequencyError;
        m_ageOfData = ageOfData;
    }

    /**
     * Every field is compared, including the error values stored while dataAvailable is false. Two
     * unavailable entries with different stored values are therefore unequal.
     */
    @Override
    public final boolean equalsType(PerformanceAssessmentField other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        // Doubles are compared with ==, so no tolerance is applied and the values must match
        // exactly.
        return m_pseudoRandomNumber == other.m_pseudoRandomNumber &&
                m_dataAvailable == other.m_dataAvailable &&
                m_positionErrorX == other.m_positionErrorX &&
                m_positionErrorY == other.m_positionErrorY &&
                m_positionErrorZ == other.m_positionErrorZ &&
                m_clockPhaseError == other.m_clockPhaseError &&
                m_velocityErrorX == other.m_velocityErrorX &&
                m_velocityErrorY == other.m_velocityErrorY &&
                m_velocityErrorZ == other.m_velocityErrorZ &&
                m_clockFrequencyError == other.m_clockFrequencyError &&
                m_ageOfData == other.m_ageOfData;
    }

    @Override
    public boolean equals(Object other) {
        // Objects of any other type map to null, which equalsType treats as unequal.
        return equalsType(other instanceof PerformanceAssessmentField ? (PerformanceAssessmentField) other : null);
    }

    @Override
    public int hashCode() {
        // Combines the same eleven fields that equalsType compares, so equal entries produce equal
        // hashes for ordinary values.
        return HashCode.combine(new int[] {
                Integer.hashCode(m_pseudoRandomNumber),
                Boolean.hashCode(m_dataAvailable),
                Double.hashCode(m_positionErrorX),
                Double.hashCode(m_positionErrorY),
                Double.hashCode(m_positionErrorZ),
                Double.hashCode(m_clockPhaseError),
                Double.hashCode(m_velocityErrorX),
                Double.hashCode(m_velocityErrorY),
                Double.hashCode(m_velocityErrorZ),
                Double.hashCode(m_clockFrequencyError),
                Double.hashCode(m_ageOfData)
        });
    }

    /**
     * Gets the Pseudo Random Number (PRN) identifier.
     */
    public final int getPseudoRandomNumber() {
        return m_pseudoRandomNumber;
    }

    /**
     * Gets a value indicating whether the data is available.
     */
    public final boolean getDataAvailable() {
        return m_dataAvailable;
    }

    /**
     * Gets the radial position error.  The unit is cm.
     */
    public final double getPositionErrorX() {
        // The error getters throw DataUnavailableException when dataAvailable is false, so callers
        // should check getDataAvailable first. The PRN and availability getters never throw.
        throwIfUnavailable();
        return m_positionErrorX;
    }

    /**
     * Gets the in-track position error.  The unit is cm.
     */
    public final double getPositionErrorY() {
        throwIfUnavailable();
        return m_positionErrorY;
    }

    /**
     * Gets the out-of-plane position error.  The unit is cm.
     */
    public final double getPositionErrorZ() {
        throwIfUnavailable();
        return m_positionErrorZ;
    }

    /**
     * Gets the clock phase error.  Positive values indicate that the offset is faster than the estimate.  The unit is cm.
     */
    public final double getClockPhaseError() {
        throwIfUnavailable();
        return m_clockPhaseError;
    }

    /**
     * Gets the radial velocity error.  The unit is below 10-10.
     */
    public final double getVelocityErrorX() {
        throwIfUnavailable();
        return m_velocityErrorX;
    }

    /**
     * Gets the in-track velocity error.  The unit is below 10-10.
     */
    public final double getVelocityErrorY() {
        throwIfUnavailable();
        return m_velocityErrorY;
    }

    /**
     * Gets the out-of-plane velocity error.  The unit is below 10-10.
     */
    public final double getVelocityErrorZ() {
        throwIfUnavailable();
        return m_velocityErrorZ;
    }

    /**
     * Gets the clock frequency error.  The unit is 1 x 10-13 sec/sec.
     */
    public final double getClockFrequencyError() {
        throwIfUnavailable();
        return m_clockFrequencyError;
    }

    /**
     * Gets the age of the data.  The unit is days.
     */
    public final double getAgeOfData() {
        throwIfUnavailable();
        return m_ageOfData;
    }

    /**
     * Guard shared by every error getter. equals and hashCode read the fields directly, so they
     * work on unavailable entries too.
     */
    private final void throwIfUnavailable() {
        if (!m_dataAvailable) {
            throw new DataUnavailableException();
        }
    }
}
