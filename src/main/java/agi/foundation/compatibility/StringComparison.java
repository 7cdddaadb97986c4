package agi.foundation.compatibility;

/**
 * The rules of a string comparison (.NET {@code System.StringComparison}).
 */
public enum StringComparison {
    /**
     * Compare the characters one by one, by their numeric values.
     */
    ORDINAL
}
