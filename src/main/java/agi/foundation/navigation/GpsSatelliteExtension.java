/*
 * Attaches a PRN and a set of outage intervals to a platform and serves them through
 * IGpsPrnService and IGpsSatelliteOutageService. Both values form the definition. Copying carries
 * the PRN over and builds a new interval collection from the source's, equality and hashing use
 * both values, and freezing the extension also freezes the interval collection.
 * findByPseudoRandomNumber searches a platform collection for the extension whose PRN matches.
 */
package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.TypeLiteral;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.navigation.datareaders.SatelliteOutageDetails;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * This extension is applied to a Satellite to give it a GPS PRN.
 */
public class GpsSatelliteExtension extends ObjectExtension implements IGpsSatelliteOutageService, IGpsPrnService {
    /**
     * Holds 0 until a PRN is set.
     */
    private int m_prn;
    private TimeIntervalCollection1<SatelliteOutageDetails> m_outageIntervals;
    
    /**
     * Initializes a new instance of the GpsSatelliteExtension class.
     */
    public GpsSatelliteExtension() {
        ComponentLibrary.getNavigation().validateLicense();
        // Starting with an empty collection lets the getter and freezing work before any outages
        // are added.
        m_outageIntervals = new TimeIntervalCollection1<SatelliteOutageDetails>();
    }

    protected GpsSatelliteExtension(@Nonnull GpsSatelliteExtension extension, @Nonnull agi.foundation.infrastructure.CopyContext context) {
        super(extension, context);
        m_prn = extension.m_prn;
        // A new collection object is built, so the clone does not hold the source's collection
        // instance.
        m_outageIntervals = new TimeIntervalCollection1<SatelliteOutageDetails>(extension.m_outageIntervals);
    }

    @Override
    public Object clone(agi.foundation.infrastructure.CopyContext context) {
        return new GpsSatelliteExtension(this, context);
    }

    protected final boolean checkForSameDefinition(ObjectExtension other) {
        GpsSatelliteExtension otherObject = other instanceof GpsSatelliteExtension ? (GpsSatelliteExtension) other : null;
        // Compares the PRN, then the outage intervals item by item, then the exact-type check; any
        // mismatch gives false.
        return otherObject != null
                && areSameDefinition(m_prn, otherObject.m_prn)
                && DefinitionalObject.collectionItemsAreSameDefinition(m_outageIntervals, otherObject.m_outageIntervals)
                && checkForSameDefinition(otherObject);
    }

    protected boolean checkForSameDefinition(GpsSatelliteExtension other) {
        return other != null && other.getClass() == GpsSatelliteExtension.class;
    }

    @Override
    protected int computeCurrentDefinitionHashCode() {
        // Combines a fixed per-type seed, the base hash, the PRN and the collection hash, matching
        // the fields that the equality check compares.
        return HashCode.combine(
                -1031127871,
                super.computeCurrentDefinitionHashCode(),
                getDefinitionHashCode(m_prn),
                DefinitionalObject.getCollectionHashCode(m_outageIntervals));
    }

    @Override
    public void enumerateDependencies(agi.foundation.infrastructure.DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);
        // The collection is passed as a generic object rather than as a definitional dependency.
        enumerator.enumerateAnyObject(m_outageIntervals);
    }

    @Override
    protected void freezeAggregatedObjects() {
        super.freezeAggregatedObjects();

        // Freezing the collection stops outage data from changing after the extension is frozen;
        // the setter already blocks replacing it.
        m_outageIntervals.freeze();
    }

    /**
     * Walks the platforms in order and returns the first extension whose PRN equals value, or null
     * if none matches; with PRNs 5, 12, 12, asking for 12 returns the second platform's extension.
     */
    public static GpsSatelliteExtension findByPseudoRandomNumber(PlatformCollection satellites, int value) {
        for (Platform platform : satellites) {
            GpsSatelliteExtension extension = platform.getExtensions().getByType(new TypeLiteral<GpsSatelliteExtension>() {});
            if (extension.getPseudoRandomNumber() == value) {
                return extension;
            }
        }

        return null;
    }

    /**
     * Gets the PRN Number.
     */
    @Override
    public final int getPseudoRandomNumber() {
        return m_prn;
    }

    /**
     * Sets the PRN Number.
     */
    public final void setPseudoRandomNumber(int value) {
        // Rejects the change once the extension is frozen.
        throwIfFrozen();

        m_prn = value;
    }

    /**
     * Time periods in which the satellite is unusable.
     */
    @Override
    public final TimeIntervalCollection1<SatelliteOutageDetails> getOutageIntervals() {
        return m_outageIntervals;
    }

    /**
     * Time periods in which the satellite is unusable.
     */
    public final void setOutageIntervals(TimeIntervalCollection1<SatelliteOutageDetails> value) {
        // The whole collection can be replaced only while the extension is unfrozen.
        throwIfFrozen();

        m_outageIntervals = value;
    }
}
