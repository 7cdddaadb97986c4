/*
 * Attaches a GPS receiver to an owning object as an extension and serves it through
 * IGpsReceiverService. The receiver reference is the extension's definitional state. Copying
 * remaps it through the copy context, equality and hashing compare its definition, and dependency
 * enumeration visits it. Reading the receiver also makes the owner its antenna when the receiver
 * has none yet.
 */
package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;

import javax.annotation.Nonnull;

public class GpsReceiverExtension extends ObjectExtension implements IGpsReceiverService {
    private GpsReceiver m_gpsReceiver;

    public GpsReceiverExtension() {
        ComponentLibrary.getNavigation().validateLicense();
    }

    public GpsReceiverExtension(GpsReceiver receiver) {
        // Chaining to the default constructor runs the navigation license check before the
        // receiver is stored.
        this();
        m_gpsReceiver = receiver;
    }

    protected GpsReceiverExtension(@Nonnull GpsReceiverExtension extension, @Nonnull agi.foundation.infrastructure.CopyContext context) {
        super(extension, context);
        // The copy context maps the reference to whatever counterpart the copy should hold.
        m_gpsReceiver = context.updateReference(extension.m_gpsReceiver);
    }

    @Override
    public Object clone(agi.foundation.infrastructure.CopyContext context) {
        return new GpsReceiverExtension(this, context);
    }

    protected final boolean checkForSameDefinition(ObjectExtension other) {
        GpsReceiverExtension otherObject = other instanceof GpsReceiverExtension ? (GpsReceiverExtension) other : null;
        // The receiver definitions and the type-specific check must both agree; any other
        // extension type gives false.
        return otherObject != null
                && areSameDefinition(m_gpsReceiver, otherObject.m_gpsReceiver)
                && checkForSameDefinition(otherObject);
    }

    protected boolean checkForSameDefinition(GpsReceiverExtension other) {
        // Requires the exact class, so a subclass counts as equal only if it overrides this
        // method.
        return other != null && other.getClass() == GpsReceiverExtension.class;
    }

    @Override
    protected int computeCurrentDefinitionHashCode() {
        return HashCode.combine(
                1354232834,
                super.computeCurrentDefinitionHashCode(),
                DefinitionalObject.getDefinitionHashCode(m_gpsReceiver));
    }

    @Override
    public void enumerateDependencies(agi.foundation.infrastructure.DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_gpsReceiver);
    }

    @Override
    public final GpsReceiver getGpsReceiver() {
        // The owner is assigned only when a receiver exists, it has no antenna, and this extension
        // has an owner; later reads leave an existing antenna untouched.
        if (m_gpsReceiver != null && m_gpsReceiver.getAntenna() == null && this.getOwner() != null) {
            m_gpsReceiver.setAntenna(this.getOwner());
        }
        return m_gpsReceiver;
    }

    public final void setGpsReceiver(GpsReceiver value) {
        // Rejects the change once the extension is frozen.
        throwIfFrozen();
        m_gpsReceiver = value;
    }
}
