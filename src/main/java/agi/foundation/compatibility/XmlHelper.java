package agi.foundation.compatibility;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lookups in a DOM tree with the semantics of .NET {@code System.Xml}.
 */
public final class XmlHelper {
    private XmlHelper() {
    }

    /**
     * Gets the first child element with the given name (.NET {@code node[name]}).
     *
     * @param parent The parent node.
     * @param name The qualified name of the element.
     * @return The first direct child element with that name, or null.
     */
    public static Element getElement(Node parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * Gets the attribute with the given name.
     *
     * @param attributes The attributes of an element.
     * @param name The qualified name of the attribute.
     * @return The attribute, or null.
     */
    public static Attr getAttribute(NamedNodeMap attributes, String name) {
        return (Attr) attributes.getNamedItem(name);
    }

    /**
     * Gets the descendant elements with the given name, in document order.
     *
     * @param element The element whose descendants are searched.
     * @param name The qualified name of the elements.
     * @return The elements.
     */
    public static Iterable<Element> getElementsByTagName(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        ArrayList<Element> elements = new ArrayList<Element>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }
}
