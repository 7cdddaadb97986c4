/*
 * Configures a Saastamoinen tropospheric error model from a RINEX meteorological file and an
 * obliquity mapping choice, and passes both to a new ScalarSaastamoinenTroposphericCorrection
 * whenever getScalar is called with a transmitter and receiver. The two fields feed definition
 * equality, the definition hash code and copying, and both setters refuse changes once the object
 * is frozen.
 */
package agi.foundation.navigation.models;

import agi.foundation.IServiceProvider;
import agi.foundation.geometry.Scalar;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.navigation.datareaders.RinexMeteorological;
import agi.foundation.navigation.models.ScalarSaastamoinenTroposphericCorrection.TroposphericObliquityMapping;

import javax.annotation.Nonnull;

/**
 * Represents the Saastamoinen Tropospheric Correction model
 */
public class SaastamoinenTroposphericCorrectionModel extends GpsReceiverErrorModel {
   public SaastamoinenTroposphericCorrectionModel() {
   }

   /**
    * Assigns through the setters so the frozen check applies; the RINEX file may be null here, and
    * it is only checked when the scalar's evaluator is requested.
    */
   public SaastamoinenTroposphericCorrectionModel(RinexMeteorological rinexFile, @Nonnull TroposphericObliquityMapping obliquityMapping) {
      this.setRinexMeteorologicalFile(rinexFile);
      this.setObliquityMapping(obliquityMapping);
   }

   protected SaastamoinenTroposphericCorrectionModel(@Nonnull SaastamoinenTroposphericCorrectionModel target, @Nonnull CopyContext context) {
      super(target, context);
      m_obliquityMapping = target.m_obliquityMapping;
      // The enum is copied as is, while the RINEX file goes through the copy context, which
      // decides whether the copy refers to the same file or to a copy of it.
      m_rinexMeteorologicalFile = context.updateReference(target.m_rinexMeteorologicalFile);
   }

   public Object clone(CopyContext context) {
      return new SaastamoinenTroposphericCorrectionModel(this, context);
   }

   protected final boolean checkForSameDefinition(GpsReceiverErrorModel target) {
      SaastamoinenTroposphericCorrectionModel saastamoinenTroposphericCorrectionModel =
              target instanceof SaastamoinenTroposphericCorrectionModel ? (SaastamoinenTroposphericCorrectionModel) target : null;

      // Equal only when both fields match by definition and the typed overload below accepts the
      // other object; the final call resolves to that overload because its argument has the more
      // specific type.
      return saastamoinenTroposphericCorrectionModel != null &&
              DefinitionalObject.collectionItemsAreSameDefinition(m_rinexMeteorologicalFile, saastamoinenTroposphericCorrectionModel.m_rinexMeteorologicalFile) &&
              DefinitionalObject.areSameDefinition(m_obliquityMapping, saastamoinenTroposphericCorrectionModel.m_obliquityMapping) &&
              this.checkForSameDefinition(saastamoinenTroposphericCorrectionModel);
   }

   protected boolean checkForSameDefinition(SaastamoinenTroposphericCorrectionModel target) {
      // Requires the exact class, so a subclass compares as different unless it overrides this
      // method.
      return target != null && target.getClass() == SaastamoinenTroposphericCorrectionModel.class;
   }

   protected int computeCurrentDefinitionHashCode() {
      // Mixes a fixed seed with the base hash and the same two fields the equality check compares,
      // so equal definitions give equal hashes.
      return HashCode.combine(958251353, super.computeCurrentDefinitionHashCode(),
              DefinitionalObject.getCollectionHashCode(m_rinexMeteorologicalFile),
              DefinitionalObject.getDefinitionHashCode(m_obliquityMapping));
   }

   /**
    * Gets a Scalar that will return the ScalarSaastamoinenTroposphericCorrection
    * configured with the input Transmitter and Receiver.
    *
    * @param transmitter   The transmitter associated with this error
    * @param receiver      The receiver associated with this error
    * @return The scalar
    */
   public Scalar getScalar(IServiceProvider transmitter, IServiceProvider receiver) {
      // Each call builds a new scalar from the current field values, so later setter calls here do
      // not change scalars already handed out.
      return new ScalarSaastamoinenTroposphericCorrection(transmitter, receiver, m_rinexMeteorologicalFile, m_obliquityMapping);
   }

   /**
    * Gets the RINEX meteorological file providing the data for the model
    */
   public final RinexMeteorological getRinexMeteorologicalFile() {
      return m_rinexMeteorologicalFile;
   }

   /**
    * Sets the RINEX meteorological file providing the data for the model
    */
   public final void setRinexMeteorologicalFile(RinexMeteorological value) {
      throwIfFrozen();
      m_rinexMeteorologicalFile = value;
   }

   private RinexMeteorological m_rinexMeteorologicalFile;

   @Nonnull
   public final TroposphericObliquityMapping getObliquityMapping() {
      return m_obliquityMapping;
   }

   public final void setObliquityMapping(@Nonnull TroposphericObliquityMapping value) {
      throwIfFrozen();
      m_obliquityMapping = value;
   }

   @Nonnull
   private TroposphericObliquityMapping m_obliquityMapping = TroposphericObliquityMapping.getDefault();
}
