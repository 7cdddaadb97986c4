package agi.foundation;

/**
 * The exception thrown when a property of an object has a value that is not valid for the operation requested.
 */
public class PropertyInvalidException extends IllegalStateException {
    /**
     * The message for a property or argument that cannot be negative.
     */
    public static final String PropertyCannotBeNegative = "The value cannot be negative.";

    /**
     * Initializes a new instance.
     *
     * @param propertyName The name of the invalid property.
     * @param message The message that describes the error.
     */
    public PropertyInvalidException(String propertyName, String message) {
        super("The property '" + propertyName + "' is invalid: " + message);
    }

    /**
     * Throws if a property is null.
     *
     * @param value The value of the property.
     * @param propertyName The name of the property.
     * @throws PropertyInvalidException If the value is null.
     */
    public static void validateNonNull(Object value, String propertyName) {
        if (value == null) {
            throw new PropertyInvalidException(propertyName, "The value must not be null.");
        }
    }

    /**
     * Throws if a property is negative.
     *
     * @param value The value of the property.
     * @param propertyName The name of the property.
     * @throws PropertyInvalidException If the value is less than zero.
     */
    public static void validateNonNegative(double value, String propertyName) {
        if (value < 0.0) {
            throw new PropertyInvalidException(propertyName, PropertyCannotBeNegative);
        }
    }
}
