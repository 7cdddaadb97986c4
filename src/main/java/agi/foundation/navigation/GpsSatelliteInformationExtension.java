/*
 * Associates one GpsSatelliteInformation object with a platform and serves it through
 * IGpsSatelliteInformationService. The information is the extension's only definitional state.
 * Copies remap it through the copy context, equality and hashing compare its definition, and
 * dependency enumeration visits it. It can be supplied through the constructor or the setter, and
 * the setter refuses changes once the extension is frozen.
 */
package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.navigation.datareaders.GpsSatelliteInformation;

import javax.annotation.Nonnull;

/**
 * This extension allows GPS satellite information to be associated with a Satellite.
 */
public class GpsSatelliteInformationExtension extends ObjectExtension implements IGpsSatelliteInformationService {
    private GpsSatelliteInformation m_information;
    
    /**
     * Initializes a new instance of the GpsSatelliteInformationExtension
     */
    public GpsSatelliteInformationExtension() {
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Initializes a new instance of the GpsSatelliteInformationExtension with a GpsSatelliteInformation object.
     */
    public GpsSatelliteInformationExtension(GpsSatelliteInformation information) {
        // Runs the license check in the default constructor before storing the information.
        this();
        m_information = information;
    }

    protected GpsSatelliteInformationExtension(@Nonnull GpsSatelliteInformationExtension extension, @Nonnull agi.foundation.infrastructure.CopyContext context) {
        super(extension, context);
        // The copy context decides which information object the copy refers to.
        m_information = context.updateReference(extension.m_information);
    }

    @Override
    public Object clone(agi.foundation.infrastructure.CopyContext context) {
        return new GpsSatelliteInformationExtension(this, context);
    }

    protected final boolean checkForSameDefinition(ObjectExtension other) {
        GpsSatelliteInformationExtension otherObject = other instanceof GpsSatelliteInformationExtension ? (GpsSatelliteInformationExtension)other : null;
        // Gives false for any other extension type, or when the two information definitions
        // differ.
        return otherObject != null
                && areSameDefinition(m_information, otherObject.m_information)
                && checkForSameDefinition(otherObject);
    }

    protected boolean checkForSameDefinition(GpsSatelliteInformationExtension other) {
        // Requires the exact class, so a subclass must override this to compare equal.
        return other != null && other.getClass() == GpsSatelliteInformationExtension.class;
    }

    @Override
    protected int computeCurrentDefinitionHashCode() {
        // Combines a fixed per-type seed, the base hash and the information's definition hash,
        // matching the fields that equality compares.
        return HashCode.combine(
                -1031127872,
                super.computeCurrentDefinitionHashCode(),
                DefinitionalObject.getDefinitionHashCode(m_information));
    }

    @Override
    public void enumerateDependencies(agi.foundation.infrastructure.DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);
        // The information is enumerated as a generic object.
        enumerator.enumerateAnyObject(m_information);
    }

    @Override
    public final GpsSatelliteInformation getInformation() {
        return m_information;
    }

    public final void setInformation(GpsSatelliteInformation value) {
        // Rejects the change once the extension is frozen.
        throwIfFrozen();
        m_information = value;
    }
}
