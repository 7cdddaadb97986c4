package agi.foundation.compatibility;

/**
 * Whether a split keeps empty substrings (.NET {@code System.StringSplitOptions}).
 */
public enum StringSplitOptions {
    /**
     * Keep empty substrings.
     */
    NONE,
    /**
     * Leave out empty substrings.
     */
    REMOVE_EMPTY_ENTRIES
}
