/*
 * Saves a namespace tree as XML and reads it back. save writes the XML header and root element,
 * then saveContent walks the tree recursively, writing each namespace's fields (for nodes), child
 * namespaces, routes and external routes as escaped attributes. load parses the whole stream into
 * a DOM and checks the root tag. check then walks every element and rejects unknown tags, missing
 * attributes and unknown node types. Only after that does loadContent rebuild the tree in the
 * given namespace.
 */
package org.alrofen.InstantIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Saves the state of a namespace as XML and loads it back.
 *
 * <p>The state is the tree of sub-namespaces and nodes (with their type and
 * the fields that are not set to their default value), the routes and the
 * external routes; slots are not part of it:</p>
 *
 * <pre>
 * &lt;InstantIO&gt;
 *   &lt;Namespace label="sub"&gt; ... &lt;/Namespace&gt;
 *   &lt;Node type="Web" label="Web"&gt;&lt;Field name="Port" value="8080"/&gt; ... &lt;/Node&gt;
 *   &lt;Route from="a" to="b"/&gt;
 *   &lt;ExternalRoute internal="*" external="{SlotLabel}"/&gt;
 * &lt;/InstantIO&gt;
 * </pre>
 */
public final class StateKeeperXML {

    /**
     * Private so the class cannot be instantiated; it offers only static methods.
     */
    private StateKeeperXML() {
    }

    /** Writes the state of <code>namespace</code> to <code>out</code> as UTF-8 XML. */
    public static void save(Namespace namespace, OutputStream out) throws IOException {
        // The writer's encoding must match the encoding declared in the header written on the next
        // line, or non-ASCII labels would be misread on load.
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<InstantIO>\n");
        // Top-level entries start at two spaces, and each nesting level adds two more.
        saveContent(namespace, writer, "  ");
        writer.write("</InstantIO>\n");
        // The writer is flushed but not closed, so the caller still owns the stream and must close
        // it.
        writer.flush();
    }

    /**
     * Reads a state written by <code>save</code> and adds what it holds to
     * <code>namespace</code>. The whole file is read and checked first, so a file that is not a
     * state file leaves the namespace as it was.
     *
     * @exception IOException if the file is not well-formed, is no state file or names an
     *   unknown node type or field
     */
    public static void load(Namespace namespace, InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With expansion off, entity references stay as their own DOM nodes; check and
            // loadContent skip them because they are not Elements.
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(in);
            root = document.getDocumentElement();
        } catch (SAXException e) {
            // Parser failures are rethrown as IOException carrying only the message, so callers
            // handle a single exception type.
            throw new IOException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage());
        }
        if (!root.getTagName().equals("InstantIO")) {
            throw new IOException("Not an InstantIO state file: <" + root.getTagName() + ">");
        }
        // Validation covers the whole tree before loadContent makes its first change to the
        // namespace.
        check(root);
        loadContent(namespace, root);
    }

    /**
     * Writes in a fixed order: fields first, then child namespaces, routes and external routes.
     * For a child node labelled "Web" of type "Web" it writes <Node type="Web" label="Web">, its
     * contents, then </Node>.
     */
    private static void saveContent(Namespace namespace, Writer writer, String indent) throws IOException {
        if (namespace instanceof Node) {
            Node node = (Node) namespace;
            for (Enumeration e = node.getFieldNames().elements(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                writer.write(indent + "<Field name=\"" + escape(name) + "\" value=\""
                             + escape(node.getFieldValue(name)) + "\"/>\n");
            }
        }
        for (Enumeration e = namespace.getNamespaces().elements(); e.hasMoreElements();) {
            Namespace.LabeledNamespace child = (Namespace.LabeledNamespace) e.nextElement();
            // The tag tells load how to recreate the child: "Node" through NodeType.newInstance
            // with the saved type name, "Namespace" as a plain Namespace.
            String tag = (child.namespace instanceof Node) ? "Node" : "Namespace";
            writer.write(indent + "<" + tag);
            if (child.namespace instanceof Node) {
                writer.write(" type=\"" + escape(((Node) child.namespace).type().getName()) + "\"");
            }
            writer.write(" label=\"" + escape(child.label) + "\">\n");
            // The recursion deepens the indent by two spaces per level.
            saveContent(child.namespace, writer, indent + "  ");
            writer.write(indent + "</" + tag + ">\n");
        }
        for (Enumeration e = namespace.getRoutes().elements(); e.hasMoreElements();) {
            Namespace.Route route = (Namespace.Route) e.nextElement();
            writer.write(indent + "<Route from=\"" + escape(route.from) + "\" to=\"" + escape(route.to) + "\"/>\n");
        }
        for (Enumeration e = namespace.getExternalRoutes().elements(); e.hasMoreElements();) {
            Namespace.ExternalRoute route = (Namespace.ExternalRoute) e.nextElement();
            writer.write(indent + "<ExternalRoute internal=\"" + escape(route.internal)
                         + "\" external=\"" + escape(route.external) + "\"/>\n");
        }
    }

    /** Checks every element before anything is changed. */
    private static void check(Element element) throws IOException {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Whitespace text, comments and other non-element children between the tags are
            // ignored.
            if (!(children.item(i) instanceof Element)) {
                continue;
            }
            Element child = (Element) children.item(i);
            String tag = child.getTagName();
            if (tag.equals("Namespace")) {
                require(child, "label");
                check(child);
            } else if (tag.equals("Node")) {
                require(child, "label");
                // require returns the attribute value, and findType returns null for a name it
                // does not know.
                NodeType type = NodeType.findType(require(child, "type"));
                if (type == null) {
                    throw new IOException("Unknown node type " + child.getAttribute("type"));
                }
                check(child);
            } else if (tag.equals("Field")) {
                require(child, "name");
                require(child, "value");
            } else if (tag.equals("Route")) {
                require(child, "from");
                require(child, "to");
            } else if (tag.equals("ExternalRoute")) {
                require(child, "internal");
                require(child, "external");
            } else {
                // Any tag outside the five handled above rejects the whole file before anything is
                // loaded.
                throw new IOException("Unknown element <" + tag + ">");
            }
        }
    }

    /**
     * hasAttribute tells a missing attribute from an empty one, so an empty value such as from=""
     * passes while an absent one throws.
     */
    private static String require(Element element, String attribute) throws IOException {
        if (!element.hasAttribute(attribute)) {
            throw new IOException("<" + element.getTagName() + "> without " + attribute);
        }
        return element.getAttribute(attribute);
    }

    private static void loadContent(Namespace namespace, Element element) throws IOException {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element)) {
                continue;
            }
            Element child = (Element) children.item(i);
            String tag = child.getTagName();
            // Only the five tags check accepts can reach this point, so the final else branch
            // handles ExternalRoute.
            if (tag.equals("Namespace") || tag.equals("Node")) {
                // The sub-namespace is filled completely before it is attached to its parent under
                // its label.
                Namespace sub = tag.equals("Node") ? NodeType.newInstance(child.getAttribute("type")) : new Namespace();
                loadContent(sub, child);
                namespace.addNamespace(child.getAttribute("label"), sub);
            } else if (tag.equals("Field")) {
                try {
                    namespace.setFieldValue(child.getAttribute("name"), child.getAttribute("value"));
                } catch (IllegalArgumentException e) {
                    // The IllegalArgumentException from setFieldValue is rethrown with the field
                    // name added, for example "Field Port: ..." for a bad value.
                    throw new IOException("Field " + child.getAttribute("name") + ": " + e.getMessage());
                }
            } else if (tag.equals("Route")) {
                namespace.addRoute(child.getAttribute("from"), child.getAttribute("to"));
            } else {
                namespace.addExternalRoute(child.getAttribute("internal"), child.getAttribute("external"));
            }
        }
    }

    /**
     * Replaces the four characters that would break a double-quoted attribute; for example a<b&"c"
     * becomes a&lt;b&amp;&quot;c&quot;. Apostrophes stay as they are, since every attribute is
     * written in double quotes.
     */
    private static String escape(String text) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': buffer.append("&lt;"); break;
            case '>': buffer.append("&gt;"); break;
            case '&': buffer.append("&amp;"); break;
            case '"': buffer.append("&quot;"); break;
            default: buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
