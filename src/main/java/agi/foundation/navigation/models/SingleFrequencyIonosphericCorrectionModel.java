package agi.foundation.navigation.models;

import agi.foundation.IServiceProvider;
import agi.foundation.geometry.Scalar;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.navigation.datareaders.RinexNavigation;

import javax.annotation.Nonnull;

/**
 * Provides a model for the computation of the ionospheric correction when using signals received at a single frequency.
 */
public class SingleFrequencyIonosphericCorrectionModel extends GpsReceiverErrorModel
{
    /**
     * Creates a new instance.
     */
    public SingleFrequencyIonosphericCorrectionModel()
    {

    }

    /**
     * Creates a new instance with the specified parameters.
     *
     * @param rinexNavigationFile RINEX Navigation file containing coefficients use for correction calculation.
     */
    public SingleFrequencyIonosphericCorrectionModel(RinexNavigation rinexNavigationFile)
    {

        m_rinexNavigationFile = rinexNavigationFile;


    }

    /**
     * Initializes a new instance as a member-wise copy of an existing instance.
     *
     * @param model The instance of which to make a copy.
     * @param context An object that manages the copy operation.
     */
    protected SingleFrequencyIonosphericCorrectionModel(@Nonnull SingleFrequencyIonosphericCorrectionModel model, @Nonnull CopyContext context)
    {
        super(model, context);

        m_rinexNavigationFile = context.updateReference(model.m_rinexNavigationFile);

    }

    public Object clone(CopyContext context)
    {
        return new SingleFrequencyIonosphericCorrectionModel(this, context);
    }


    @Override
    final protected boolean checkForSameDefinition(GpsReceiverErrorModel other)
    {
    	SingleFrequencyIonosphericCorrectionModel model = other instanceof  SingleFrequencyIonosphericCorrectionModel ?  (SingleFrequencyIonosphericCorrectionModel)other : null;
         // Both the file comparison and the exact-type overload must pass for the models to be
         // treated as the same definition.
         return model != null  && DefinitionalObject.collectionItemsAreSameDefinition(m_rinexNavigationFile, model.m_rinexNavigationFile) && checkForSameDefinition(model);
    }

    protected boolean checkForSameDefinition(SingleFrequencyIonosphericCorrectionModel model)
    {
         // Subclasses must override this, otherwise they never compare equal to any instance.
         return model != null && model.getClass() == SingleFrequencyIonosphericCorrectionModel.class;
    }

    @Override
	protected int computeCurrentDefinitionHashCode() {
		// Combines the class ID, base state and file hash, matching the fields used in
		// checkForSameDefinition.
		return HashCode.combine(
			2077772011, // Unique class ID.
			super.computeCurrentDefinitionHashCode(),
			DefinitionalObject.getCollectionHashCode(m_rinexNavigationFile));
	}

	@Override
     public Scalar getScalar(IServiceProvider  transmitter,IServiceProvider  receiver)
     {
        // Each scalar receives the file reference current at this call. Replacing the model's file
        // afterwards does not change scalars already created.
        return new ScalarSingleFrequencyIonosphericCorrection(transmitter, receiver, m_rinexNavigationFile);

     }

    /**
     * Gets the RINEX file holding coefficients for correction model.
     * Returns the RINEX file holding coefficients for correction model.
     */
    public final RinexNavigation getRinexNavigationFile()
    {
        return this.m_rinexNavigationFile;
    }
    public final void setRinexNavigationFile(RinexNavigation value)
    {
        // The file cannot be replaced after the model is frozen.
        throwIfFrozen();
        this.m_rinexNavigationFile = value;
    }


    private RinexNavigation m_rinexNavigationFile;
}
