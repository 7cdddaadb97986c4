package agi.foundation.compatibility;

/**
 * Implemented by the enumerations of the library, which have the integer values of their .NET counterparts.
 */
public interface Enumeration {
    /**
     * Gets the integer value of this constant.
     *
     * @return The integer value.
     */
    int getValue();
}
