package agi.foundation;

/**
 * The exception thrown when data needed for a computation is not available.
 */
public class DataUnavailableException extends RuntimeException {
    /**
     * Initializes a new instance.
     */
    public DataUnavailableException() {
        super("The requested data is not available.");
    }

    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     */
    public DataUnavailableException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     * @param cause The exception that caused this one.
     */
    public DataUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
