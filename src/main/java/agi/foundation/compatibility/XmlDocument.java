/*
 * Wraps a DOM document and replaces the wrapped document as a whole each time a load succeeds, so
 * the Node and Document methods here act on whichever document was parsed last. Each load makes a
 * new namespace-aware builder that keeps a DOCTYPE but neither fetches an external DTD nor expands
 * external entities. It silences the parser's error reporting and turns parse failures into
 * InvalidDataException and read failures into UncheckedIOException. Nodes created or looked up
 * before a load stay with the document they came from.
 */
package agi.foundation.compatibility;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An XML document (.NET {@code System.Xml.XmlDocument}): a DOM {@link Document} that delegates every DOM
 * call to the document last loaded (an empty document before the first load).
 */
public class XmlDocument implements Document {
    /**
     * Reassigned only by a parse that returns, so between loads all calls share this one document.
     */
    private Document m_document;

    /**
     * Initializes a new, empty document.
     */
    public XmlDocument() {
        // Starting with an empty document lets DOM calls work before any load; getDocumentElement
        // gives null until a document with a root element is parsed.
        m_document = newBuilder().newDocument();
    }

    /**
     * Sets the resolver of external DTDs and entities. The library passes only null, which is how this
     * document always behaves: a DOCTYPE is accepted but its external subset is not loaded and external
     * entities are not expanded.
     *
     * @param resolver The resolver; only null is supported.
     */
    public void setXmlResolver(EntityResolver resolver) {
    }

    /**
     * Loads the document from a stream, whose encoding is read from its byte order mark or XML declaration.
     *
     * @param stream The stream.
     * @throws InvalidDataException If the XML is malformed.
     */
    public void load(InputStream stream) {
        load(new InputSource(stream));
    }

    /**
     * Loads the document from a reader.
     *
     * @param reader The reader.
     * @throws InvalidDataException If the XML is malformed.
     */
    public void load(Reader reader) {
        // The reader supplies decoded characters, so the parser does not use any encoding named in
        // the XML declaration to decode them.
        load(new InputSource(reader));
    }

    /**
     * A fresh builder per load keeps parser state from being shared between loads and with the
     * constructor.
     */
    private void load(InputSource source) {
        DocumentBuilder builder = newBuilder();
        // Report nothing to the console; a fatal error still stops the parse with a SAXException.
        builder.setErrorHandler(new ErrorHandler() {
            // Warnings are dropped without changing the result of the parse.
            @Override
            public void warning(SAXParseException exception) {
            }

            // Recoverable errors are dropped, and the parse goes on as if they had not occurred.
            @Override
            public void error(SAXParseException exception) {
            }

            @Override
            public void fatalError(SAXParseException exception) {
            }
        });
        try {
            // Assigning only after parse returns means a failed load leaves the previous document,
            // or the empty one, in place.
            m_document = builder.parse(source);
        } catch (SAXException e) {
            // Malformed XML reaches here, usually as a SAXParseException, whose message is passed
            // on.
            throw new InvalidDataException(e.getMessage(), e);
        } catch (IOException e) {
            // Failures reading the stream or reader are kept apart from malformed XML.
            throw new UncheckedIOException(e);
        }
    }

    private static DocumentBuilder newBuilder() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives nodes a local name and namespace URI, which getLocalName,
        // getNamespaceURI and the NS lookups depend on; without it those names would be null on
        // parsed nodes.
        factory.setNamespaceAware(true);
        try {
            // The internal subset of a DOCTYPE is still read; only the external DTD file is not
            // fetched, so defaults or IDs declared only there are unknown.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // References to external general entities are left unexpanded rather than fetched.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // External parameter entities inside the DTD are not loaded either.
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // A factory that rejects any of these features makes both the constructor and each
            // load fail with this unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * For a document node DOM defines the name as "#document".
     */
    @Override
    public String getNodeName() {
        return m_document.getNodeName();
    }

    @Override
    public String getNodeValue() {
        return m_document.getNodeValue();
    }

    @Override
    public void setNodeValue(String nodeValue) {
        m_document.setNodeValue(nodeValue);
    }

    @Override
    public short getNodeType() {
        return m_document.getNodeType();
    }

    @Override
    public Node getParentNode() {
        return m_document.getParentNode();
    }

    @Override
    public NodeList getChildNodes() {
        return m_document.getChildNodes();
    }

    @Override
    public Node getFirstChild() {
        return m_document.getFirstChild();
    }

    @Override
    public Node getLastChild() {
        return m_document.getLastChild();
    }

    @Override
    public Node getPreviousSibling() {
        return m_document.getPreviousSibling();
    }

    @Override
    public Node getNextSibling() {
        return m_document.getNextSibling();
    }

    @Override
    public NamedNodeMap getAttributes() {
        return m_document.getAttributes();
    }

    @Override
    public Document getOwnerDocument() {
        // DOM defines the owner document of a document node as null, so this does not lead back to
        // the wrapper.
        return m_document.getOwnerDocument();
    }

    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        return m_document.insertBefore(newChild, refChild);
    }

    @Override
    public Node replaceChild(Node newChild, Node oldChild) {
        return m_document.replaceChild(newChild, oldChild);
    }

    @Override
    public Node removeChild(Node oldChild) {
        return m_document.removeChild(oldChild);
    }

    @Override
    public Node appendChild(Node newChild) {
        return m_document.appendChild(newChild);
    }

    @Override
    public boolean hasChildNodes() {
        return m_document.hasChildNodes();
    }

    @Override
    public Node cloneNode(boolean deep) {
        // The clone is a plain DOM document, not an XmlDocument, and is not tied to later loads.
        return m_document.cloneNode(deep);
    }

    @Override
    public void normalize() {
        m_document.normalize();
    }

    @Override
    public boolean isSupported(String feature, String version) {
        return m_document.isSupported(feature, version);
    }

    @Override
    public String getNamespaceURI() {
        return m_document.getNamespaceURI();
    }

    @Override
    public String getPrefix() {
        return m_document.getPrefix();
    }

    @Override
    public void setPrefix(String prefix) {
        m_document.setPrefix(prefix);
    }

    @Override
    public String getLocalName() {
        return m_document.getLocalName();
    }

    @Override
    public boolean hasAttributes() {
        return m_document.hasAttributes();
    }

    @Override
    public String getBaseURI() {
        return m_document.getBaseURI();
    }

    @Override
    public short compareDocumentPosition(Node other) {
        return m_document.compareDocumentPosition(other);
    }

    @Override
    public String getTextContent() {
        return m_document.getTextContent();
    }

    @Override
    public void setTextContent(String textContent) {
        m_document.setTextContent(textContent);
    }

    /**
     * The comparison is made by the wrapped document, not by this wrapper object.
     */
    @Override
    public boolean isSameNode(Node other) {
        return m_document.isSameNode(other);
    }

    @Override
    public String lookupPrefix(String namespaceURI) {
        return m_document.lookupPrefix(namespaceURI);
    }

    @Override
    public boolean isDefaultNamespace(String namespaceURI) {
        return m_document.isDefaultNamespace(namespaceURI);
    }

    @Override
    public String lookupNamespaceURI(String prefix) {
        return m_document.lookupNamespaceURI(prefix);
    }

    @Override
    public boolean isEqualNode(Node arg) {
        return m_document.isEqualNode(arg);
    }

    @Override
    public Object getFeature(String feature, String version) {
        return m_document.getFeature(feature, version);
    }

    @Override
    public Object setUserData(String key, Object data, UserDataHandler handler) {
        return m_document.setUserData(key, data, handler);
    }

    @Override
    public Object getUserData(String key) {
        return m_document.getUserData(key);
    }

    @Override
    public DocumentType getDoctype() {
        return m_document.getDoctype();
    }

    @Override
    public DOMImplementation getImplementation() {
        return m_document.getImplementation();
    }

    @Override
    public Element getDocumentElement() {
        return m_document.getDocumentElement();
    }

    @Override
    public Element createElement(String tagName) {
        // The element belongs to the currently wrapped document; after a later load it must go
        // through importNode or adoptNode before it can be inserted into the new one.
        return m_document.createElement(tagName);
    }

    @Override
    public DocumentFragment createDocumentFragment() {
        return m_document.createDocumentFragment();
    }

    @Override
    public Text createTextNode(String data) {
        return m_document.createTextNode(data);
    }

    @Override
    public Comment createComment(String data) {
        return m_document.createComment(data);
    }

    @Override
    public CDATASection createCDATASection(String data) {
        return m_document.createCDATASection(data);
    }

    @Override
    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return m_document.createProcessingInstruction(target, data);
    }

    @Override
    public Attr createAttribute(String name) {
        return m_document.createAttribute(name);
    }

    @Override
    public EntityReference createEntityReference(String name) {
        return m_document.createEntityReference(name);
    }

    @Override
    public NodeList getElementsByTagName(String tagname) {
        // The DOM list is live but bound to the current wrapped document, so after another load it
        // still reflects the old tree.
        return m_document.getElementsByTagName(tagname);
    }

    @Override
    public Node importNode(Node importedNode, boolean deep) {
        // The copy is owned by the currently wrapped document, which is the one that a later
        // appendChild here will accept.
        return m_document.importNode(importedNode, deep);
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) {
        return m_document.createElementNS(namespaceURI, qualifiedName);
    }

    @Override
    public Attr createAttributeNS(String namespaceURI, String qualifiedName) {
        return m_document.createAttributeNS(namespaceURI, qualifiedName);
    }

    @Override
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return m_document.getElementsByTagNameNS(namespaceURI, localName);
    }

    @Override
    public Element getElementById(String elementId) {
        // Only attributes declared or marked as ID type are matched; since the external DTD is not
        // loaded, an ID declared only there is not found.
        return m_document.getElementById(elementId);
    }

    @Override
    public String getInputEncoding() {
        // Reports what the parser detected for the last loaded stream, which can differ from the
        // encoding in the XML declaration.
        return m_document.getInputEncoding();
    }

    @Override
    public String getXmlEncoding() {
        return m_document.getXmlEncoding();
    }

    @Override
    public boolean getXmlStandalone() {
        return m_document.getXmlStandalone();
    }

    @Override
    public void setXmlStandalone(boolean xmlStandalone) {
        m_document.setXmlStandalone(xmlStandalone);
    }

    @Override
    public String getXmlVersion() {
        return m_document.getXmlVersion();
    }

    @Override
    public void setXmlVersion(String xmlVersion) {
        m_document.setXmlVersion(xmlVersion);
    }

    @Override
    public boolean getStrictErrorChecking() {
        return m_document.getStrictErrorChecking();
    }

    @Override
    public void setStrictErrorChecking(boolean strictErrorChecking) {
        m_document.setStrictErrorChecking(strictErrorChecking);
    }

    @Override
    public String getDocumentURI() {
        return m_document.getDocumentURI();
    }

    @Override
    public void setDocumentURI(String documentURI) {
        m_document.setDocumentURI(documentURI);
    }

    /**
     * Adoption moves the node into the currently wrapped document; if a later load replaces it,
     * the adopted node stays with the replaced document.
     */
    @Override
    public Node adoptNode(Node source) {
        return m_document.adoptNode(source);
    }

    @Override
    public DOMConfiguration getDomConfig() {
        // The configuration belongs to the wrapped document, so settings made on it are lost when
        // a load replaces that document.
        return m_document.getDomConfig();
    }

    @Override
    public void normalizeDocument() {
        // Applies the wrapped document's DOM configuration to the tree that the last load
        // produced.
        m_document.normalizeDocument();
    }

    @Override
    public Node renameNode(Node n, String namespaceURI, String qualifiedName) {
        // Renames a node of the current wrapped document, which may return a new node in its place
        // rather than the one passed.
        return m_document.renameNode(n, namespaceURI, qualifiedName);
    }
}
