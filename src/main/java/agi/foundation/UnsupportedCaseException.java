package agi.foundation;

/**
 * The exception thrown when code meets a case it does not handle, such as an unexpected enumeration value.
 */
public class UnsupportedCaseException extends RuntimeException {
    /**
     * Initializes a new instance.
     */
    public UnsupportedCaseException() {
        super("The case is not supported.");
    }

    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     */
    public UnsupportedCaseException(String message) {
        super(message);
    }
}
