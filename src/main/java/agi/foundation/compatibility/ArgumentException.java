package agi.foundation.compatibility;

/**
 * The exception thrown when an argument of a method is not valid (.NET {@code System.ArgumentException}).
 */
public class ArgumentException extends IllegalArgumentException {
    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     * @param paramName The name of the parameter that caused the exception.
     */
    public ArgumentException(String message, String paramName) {
        super(message + " (Parameter '" + paramName + "')");
    }
}
