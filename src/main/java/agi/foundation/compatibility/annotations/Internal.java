package agi.foundation.compatibility.annotations;

/**
 * Marks a type or member that is public only for the use of the library itself.
 */
public @interface Internal {
}
