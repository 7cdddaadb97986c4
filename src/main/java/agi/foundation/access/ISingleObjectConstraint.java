package agi.foundation.access;

/**
 * A constraint whose value depends on one object only, not on a link.
 */
public interface ISingleObjectConstraint
{
}
