package org.alrofen.InstantIO;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Describes a type of Node and keeps a registry of all known node types.
 */
public final class NodeType {

    /** Creates a NodeType object with the specified parameters. */
    public NodeType(String name, Class type, String shortDescription, String longDescription, String author, Field[] fields) {
        name_ = name;
        type_ = type;
        shortDescription_ = shortDescription;
        longDescription_ = longDescription;
        author_ = author;
        fields_ = fields;

        // Every construction registers itself under the lower-cased name. A later type whose name
        // differs only in case replaces the earlier one.
        typeMap_.put(name_.toLowerCase(), this);
    }

    /** Finds the prototype of this type. */
    static public NodeType findType(String name) {
        // Lookup is case-insensitive because keys are stored lower-cased.
        return (NodeType) typeMap_.get(name.toLowerCase());
    }

    /** Gets the name of the type. */
    public String getName() {
        return name_;
    }

    /** Gets the description. */
    public String getShortDescription() {
        return shortDescription_;
    }

    /** Gets the description. */
    public String getLongDescription() {
        return longDescription_;
    }

    /** Gets the author. */
    public String getAuthor() {
        return author_;
    }

    /** Gets the fields as array. */
    public Field[] getFields() {
        return fields_;
    }

    /** Gets the field with the specified name. */
    public Field getField(String name) {
        // Matching ignores case, the same as the type registry.
        for (int i = 0; fields_ != null && i < fields_.length; i++) {
            if (fields_[i].getName().equalsIgnoreCase(name)) {
                return fields_[i];
            }
        }

        // An unknown name gives null, so that Node passes it on to the Namespace handling.
        return null;
    }

    /** Creates a new instance of the type named <code>typeName</code>. */
    static public Node newInstance(String typeName) {
        NodeType type = findType(typeName);

        if (type == null) {
            return null;
        }

        return type.newInstance();
    }

    /** Creates a new instance of this node type. */
    public Node newInstance() {
        try {
            // Needs an accessible no-argument constructor. Instantiation and access failures give
            // null, as an unknown type name does.
            return (Node) type_.newInstance();
        } catch (java.lang.InstantiationException e) {
            return null;
        } catch (java.lang.IllegalAccessException e) {
            return null;
        }
    }

    /** Returns an enumeration of all node types. */
    static public Enumeration getTypes() {
        return typeMap_.elements();
    }

    private String name_;
    private Class type_;
    private String shortDescription_;
    private String longDescription_;
    private String author_;
    private Field[] fields_;

    /**
     * Declared before the prototypes because static initializers run in textual order. The
     * prototype constructors put into this table while the class is being initialized.
     */
    private static Hashtable typeMap_ = new Hashtable();

    /* Node prototypes. */
    static final NodeType type_Clock_ = new NodeType("Clock", ClockNode.class, "Reads the system time.", null, "Jane Doe", null);
    static final NodeType type_Network_ = new NodeType("Network", NetworkNode.class, "Exports OutSlots to and imports OutSlots from the network.", null, "Jane Doe", NetworkNode.fields);
    static final NodeType type_Web_ = new NodeType("Web", WebNode.class, "Allows control of the InstantIO system via web browsers.", null, "Jane Doe", WebNode.fields);
    static final NodeType type_Inline_ = new NodeType("Inline", InlineNode.class, "Allows to load a namespace from a file.", null, "Jane Doe", InlineNode.fields);

}
