package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.IEquatable;
import agi.foundation.compatibility.ImmutableValueType;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * Represents a satellite identifier from an orbit ephemeris file.
 */
public final class SatelliteIdentifier implements IEquatable<SatelliteIdentifier>, ImmutableValueType
{
    /**
     * Creates an instance of the type.
     */
    public SatelliteIdentifier()
    {
    }

    /**
     * Creates an instance of the type.
     * @param constellationType The constellation type.
     * @param id The satellite id.
     */
    public SatelliteIdentifier(char constellationType, int id)
    {
        // Neither the constellation character nor the id is checked, so any values are accepted.
        m_satelliteId = id;
        m_satelliteConstellationType = constellationType;
    }

    /**
     * Satellite ID.
     */
    public final int getSatelliteId()
    {
        return m_satelliteId;
    }
    private int m_satelliteId;

    /**
     * A single character that is one of the following:
     * G = GPS,
     * R = GLONASS,
     * S = GEO satellites (some can improve the broadcast message),
     * J = QZSS,
     * E = Galileo,
     * I = IRNSS,
     * C = Compass.
     */
    public final char getSatelliteConstellationType()
    {
        return m_satelliteConstellationType;
    }
    private char m_satelliteConstellationType;

    /**
     * Determines whether this instance is equal to another instance in value.
     * @param other value to compare to this instance.
     * @return true if other is the same value as this instance; otherwise, false.
     */
    @Override
    public final boolean equalsType(@Nonnull SatelliteIdentifier other)
    {
        // Both fields must match, so G with id 1 and R with id 1 are different satellites.
        return m_satelliteId == other.m_satelliteId && m_satelliteConstellationType == other.m_satelliteConstellationType;
    }

    /**
     * Determines whether this instance is the same value as another value.
     * @param other value to compare to this instance.
     * @return true if other is the same value as this instance; otherwise, false.
     */
    @Override
    public boolean equals(Object other)
    {
        // A null argument or one of another type gives false rather than throwing.
        return other instanceof SatelliteIdentifier && this.equalsType((SatelliteIdentifier)other);
    }

    /**
     * Returns the hash code for this object.
     * @return The hash code for this object.
     */
    @Override
    public int hashCode()
    {
        // Built from the same two fields as equals, so equal identifiers hash alike. This lets
        // them serve as map keys, as SP3dEphemerisData uses them.
        return HashCode.combine(
            Integer.hashCode(m_satelliteId),
            Character.hashCode(m_satelliteConstellationType));
    }

    /**
     * Returns whether the two values are equal to each other.
     * @param left First value to test.
     * @param right Second value to test.
     * @return true if the two values are equal; otherwise, false.
     */
    public static boolean equals(@Nonnull SatelliteIdentifier left, @Nonnull SatelliteIdentifier right)
    {
        // Throws NullPointerException if left is null. A null right throws inside equalsType.
        return left.equalsType(right);
    }

    /**
     * Returns whether the two values are not equal to each other.
     * @param left First value to test.
     * @param right Second value to test.
     * @return true if the two values are not equal; otherwise, false.
     */
    public static boolean notEquals(@Nonnull SatelliteIdentifier left, @Nonnull SatelliteIdentifier right)
    {
        return !left.equalsType(right);
    }
}
