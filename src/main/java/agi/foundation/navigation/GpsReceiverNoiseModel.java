package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.IServiceProvider;
import agi.foundation.geometry.Scalar;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * Describes the noise model of a GPS receiver.
 */
public abstract class GpsReceiverNoiseModel extends DefinitionalObject
{
    /**
     * Initializes a new instance of the GpsReceiverNoiseModel class.
     */
    protected GpsReceiverNoiseModel()
    {
        // Every new instance checks the navigation license; the copy constructor does not repeat
        // it.
        ComponentLibrary.getNavigation().validateLicense();
    }

    protected GpsReceiverNoiseModel(@Nonnull GpsReceiverNoiseModel model, @Nonnull agi.foundation.infrastructure.CopyContext context)
    {
        super(model, context);
    }

    /**
     * Returns whether the provided object is the same definition as the current type.
     *
     * @param other
     *            The object against which to compare this object.
     */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        GpsReceiverNoiseModel otherObject = other instanceof GpsReceiverNoiseModel ? (GpsReceiverNoiseModel)other : null;
        // Null or any other type is never the same definition; otherwise the subclass's typed
        // comparison decides.
        return otherObject != null && this.checkForSameDefinition(otherObject);
    }

    /**
     * Calculates whether another GpsReceiverNoiseModel object represents the same definition as this object.
     *
     * @param other
     *            The other object against which to compare for an equal definition.
     */
    protected abstract boolean checkForSameDefinition(GpsReceiverNoiseModel other);

    /**
     * Computes the definition's hash code.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // A fixed per-type seed is combined with the base hash, so this type's definitions hash
        // apart from other types.
        return HashCode.combine(2345978, super.computeCurrentDefinitionHashCode());
    }

    /**
     * Calculate the total noise as a Scalar.
     *
     * @param receiver The GPS receiver
     * @param satellite The GPS satellite
     */
    @Nonnull
    public abstract Scalar getTotalNoiseScalar(IServiceProvider receiver, IServiceProvider satellite);

}
