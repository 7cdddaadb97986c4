package agi.foundation;

/**
 * The exception thrown on an attempt to change an object that is frozen.
 */
public class ObjectFrozenException extends RuntimeException {
    /**
     * Initializes a new instance.
     *
     * @param frozenObject The frozen object.
     */
    public ObjectFrozenException(Object frozenObject) {
        super("The object is frozen and cannot be modified: " + frozenObject.getClass().getName() + ".");
    }
}
