package org.alrofen.InstantIO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * One typed configuration parameter of a node type.
 *
 * <p>Values are read and written as strings through the public getter and
 * setter of the node class. The value types are InetAddress (the empty
 * string means none, that is the default interface), int, short, boolean
 * and String.</p>
 */
public final class Field {

    /** Creates a field. */
    public Field(String name, String description, String defaultValue, Class nodeClass, Class valueType,
                 String setterName, String getterName) {
        name_ = name;
        description_ = description;
        defaultValue_ = defaultValue;
        valueType_ = valueType;
        try {
            // getMethod finds only public methods, inherited ones included; the parameter must be
            // exactly valueType, so an int field needs set(int), not set(Integer).
            setter_ = nodeClass.getMethod(setterName, new Class[] { valueType });
            getter_ = nodeClass.getMethod(getterName, new Class[0]);
        } catch (NoSuchMethodException e) {
            // A node class that lacks its accessors is a programming error.
            throw new NoSuchMethodError(e.getMessage());
        }
    }

    /** Gets the name of the field. */
    public String getName() {
        return name_;
    }

    /** Gets the description. */
    public String getDescription() {
        return description_;
    }

    /** Gets the default value as string. */
    public String getDefaultValue() {
        return defaultValue_;
    }

    /**
     * Sets the field of <code>node</code> to the value given as string.
     *
     * @exception IllegalArgumentException if the string is no value of the field's type
     */
    public void set(Node node, String value) {
        try {
            // Blanks around the value are ignored; a null string throws NullPointerException.
            // Reflection unboxes the parsed Integer, Short or Boolean for a primitive setter.
            setter_.invoke(node, new Object[] { parse(value.trim()) });
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (InvocationTargetException e) {
            // The setter's own exception is reported through its toString, class name included.
            throw new IllegalArgumentException(e.getTargetException().toString());
        }
    }

    /** Gets the field of <code>node</code> as string. */
    public String get(Node node) {
        try {
            Object value = getter_.invoke(node, new Object[0]);
            if (value instanceof InetAddress) {
                // The numeric address, not the host name, so a value read here can be set again
                // without a name lookup.
                return ((InetAddress) value).getHostAddress();
            }
            // null gives "", which parse turns back into null for an InetAddress field.
            return value == null ? "" : value.toString();
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getTargetException().toString());
        }
    }

    /** Returns <code>true</code> if the field of <code>node</code> has the value given as string. */
    public boolean sameValue(Node node, String value) {
        try {
            Object expected = parse(value.trim());
            Object current = getter_.invoke(node, new Object[0]);
            // Compares parsed values: " 080" matches an int field holding 80, and since
            // Boolean.valueOf is lenient, "yes" matches false.
            return expected == null ? current == null : expected.equals(current);
        } catch (IllegalArgumentException e) {
            // An unparsable string, such as "abc" for an int field, only means not the same.
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

    /** Converts a string into a value of the field's type. */
    private Object parse(String value) {
        try {
            if (valueType_ == InetAddress.class) {
                // A host name is resolved here, which can block on a name lookup.
                return value.length() == 0 ? null : InetAddress.getByName(value);
            } else if (valueType_ == int.class) {
                // NumberFormatException is an IllegalArgumentException, so set() passes it on as
                // documented.
                return Integer.valueOf(value);
            } else if (valueType_ == short.class) {
                // Values outside -32768 to 32767, e.g. "40000", are refused.
                return Short.valueOf(value);
            } else if (valueType_ == boolean.class) {
                // Anything but "true", in any case, gives false; this never fails.
                return Boolean.valueOf(value);
            }
            // Any other type receives the string unchanged.
            return value;
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Unknown host " + value);
        }
    }

    private String name_;
    private String description_;
    private String defaultValue_;
    private Class valueType_;
    private Method setter_;
    private Method getter_;
}
