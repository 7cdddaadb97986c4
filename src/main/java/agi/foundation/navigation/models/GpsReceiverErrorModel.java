/*
 * Defines the abstract base for GPS receiver error models: a constructor that validates the
 * navigation licence, a copy constructor for cloning, and a getScalar method that subclasses
 * implement to produce the error value for a given transmitter and receiver pair.
 */
package agi.foundation.navigation.models;

import agi.foundation.ComponentLibrary;
import agi.foundation.IServiceProvider;
import agi.foundation.geometry.Scalar;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

public abstract class GpsReceiverErrorModel extends DefinitionalObject {
   protected GpsReceiverErrorModel() {
      ComponentLibrary.getNavigation().validateLicense();
   }
   
   protected GpsReceiverErrorModel(@Nonnull GpsReceiverErrorModel gpsReceiverErrorModel, @Nonnull CopyContext context) {
      super(gpsReceiverErrorModel, context);
   }
   
   public abstract Scalar getScalar(IServiceProvider transmitter, IServiceProvider receiver);

   protected final boolean checkForSameDefinition(DefinitionalObject definition) {
      // Any object that is not a GpsReceiverErrorModel compares as different; otherwise the
      // comparison goes to the subclass's typed overload, so each subclass supplies its own field
      // checks.
      GpsReceiverErrorModel gpsReceiverErr = definition instanceof GpsReceiverErrorModel ? (GpsReceiverErrorModel) definition : null;
      return gpsReceiverErr != null && checkForSameDefinition(gpsReceiverErr);
   }
   
   protected abstract boolean checkForSameDefinition(GpsReceiverErrorModel gpsReceiverErr);

   protected int computeCurrentDefinitionHashCode() {
      return HashCode.combine(31298754, super.computeCurrentDefinitionHashCode());
   }
}
