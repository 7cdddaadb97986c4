package agi.foundation.compatibility;

/**
 * The exception thrown when a null argument is passed to a method that does not accept it
 * (.NET {@code System.ArgumentNullException}).
 */
public class ArgumentNullException extends ArgumentException {
    /**
     * Initializes a new instance.
     *
     * @param paramName The name of the parameter that caused the exception.
     */
    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }
}
