package agi.foundation.access;

import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A definitional query of access, such as the communications access query of a receiver channel.
 */
public abstract class AccessQuery extends DefinitionalObject
{
}
