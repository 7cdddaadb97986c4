package agi.foundation.compatibility;

/**
 * The exception thrown when an argument is outside the range of allowed values
 * (.NET {@code System.ArgumentOutOfRangeException}).
 */
public class ArgumentOutOfRangeException extends ArgumentException {
    /**
     * Initializes a new instance.
     *
     * @param paramName The name of the parameter that caused the exception.
     */
    public ArgumentOutOfRangeException(String paramName) {
        this(paramName, "Specified argument was out of the range of valid values.");
    }

    /**
     * Initializes a new instance.
     *
     * @param paramName The name of the parameter that caused the exception.
     * @param message The message that describes the error.
     */
    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }
}
