package agi.foundation.compatibility;

/**
 * The exception thrown when data read from a file or stream is in an invalid format
 * (.NET {@code System.IO.InvalidDataException}).
 */
public class InvalidDataException extends RuntimeException {
    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     */
    public InvalidDataException(String message) {
        // Unchecked, so load can throw it without a throws clause.
        super(message);
    }

    /**
     * Initializes a new instance.
     *
     * @param message The message that describes the error.
     * @param cause The exception that caused this one.
     */
    public InvalidDataException(String message, Throwable cause) {
        // XmlDocument.load passes the SAXException as the cause.
        super(message, cause);
    }
}
