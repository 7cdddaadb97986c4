/*
 * Reads required values out of W3C DOM elements for the navigation data readers, turning a missing
 * child element or attribute into an InvalidDataException that names what was missing.
 * getAttributeValue and getRequiredElement do the lookups; the integer and double getters parse
 * attribute text, and getDateTimeElement combines both to build a timestamp from a child element's
 * attributes.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.Localization;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.XmlHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.GregorianDate;

import java.time.ZonedDateTime;

import javax.annotation.Nonnull;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * @deprecated no replacement provided
 */
@Deprecated
@Internal
public final class NavigationXmlHelper {
    private NavigationXmlHelper() {
    }

    /**
     * @deprecated no replacement provided
     */
    @Deprecated
    @Internal
    public static int getIntegerAttribute(@Nonnull Element element, @Nonnull String name) {
        // Parsing uses the invariant culture so the number format does not depend on the machine's
        // locale.
        return IntHelper.parse(getAttributeValue(element, name), CultureInfoHelper.getInvariantCulture());
    }

    /**
     * @deprecated no replacement provided
     */
    @Deprecated
    @Internal
    public static double getDoubleAttribute(@Nonnull Element element, @Nonnull String name) {
        // Double.parseDouble throws NumberFormatException on malformed text; that exception is not
        // converted to InvalidDataException here.
        return Double.parseDouble(getAttributeValue(element, name));
    }

    /**
     * @deprecated no replacement provided
     */
    @Deprecated
    @Nonnull
    @Internal
    public static ZonedDateTime getDateTimeElement(@Nonnull Element element, @Nonnull String name) {
        Element dateTime = getRequiredElement(element, name);
        // The child element must carry integer attributes YEAR, DOY, HR, MIN and SEC, passed to
        // GregorianDate in that order and converted with toDateTime; any one missing throws
        // InvalidDataException naming it.
        return new GregorianDate(getIntegerAttribute(dateTime, "YEAR"), getIntegerAttribute(dateTime, "DOY"), getIntegerAttribute(dateTime, "HR"), getIntegerAttribute(dateTime, "MIN"), getIntegerAttribute(dateTime, "SEC")).toDateTime();
    }

    /**
     * @deprecated no replacement provided
     */
    @Deprecated
    @Nonnull
    @Internal
    public static Element getRequiredElement(@Nonnull Node parent, @Nonnull String name) {
        Element value = XmlHelper.getElement(parent, name);

        if (value == null) {
            throw new InvalidDataException(Localization.invalidXmlDataMissing(name));
        }

        return value;
    }

    /**
     * @deprecated no replacement provided
     */
    @Deprecated
    @Nonnull
    @Internal
    public static String getAttributeValue(@Nonnull Element element, @Nonnull String name) {
        NamedNodeMap attributes = element.getAttributes();
        // A node with no attribute map and an element lacking the named attribute fail the same
        // way, with the attribute name in the message.
        if (attributes == null) {
            throw new InvalidDataException(Localization.invalidXmlDataMissing(name));
        }

        Attr attribute = XmlHelper.getAttribute(attributes, name);
        if (attribute == null) {
            throw new InvalidDataException(Localization.invalidXmlDataMissing(name));
        }

        return attribute.getValue();
    }
}
