package agi.foundation.compatibility;

/**
 * Marks a type whose instances are immutable values.
 */
public interface ImmutableValueType {
}
