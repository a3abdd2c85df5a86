/*
 * Holds a fixed description of one field of a node: its name, how it may be accessed, a numeric
 * type code, and the type name that code came from. Instances are built only within this package
 * from node information returned by the browser, and have no setters once built.
 */
package org.alrofen.vrml.eai.net;

public final class FieldDefinition {
    /**
     * Access kinds numbered 1 to 4; InternalNode maps the browser's own access constants onto
     * these.
     */
    public static final int INPUT_ONLY = 1;
    public static final int INITIALIZE_ONLY = 2;
    public static final int INPUT_OUTPUT = 3;
    public static final int OUTPUT_ONLY = 4;
    /**
     * Type codes are not contiguous and differ from FieldDataType's internal codes, so compare
     * getFieldType only with these constants.
     */
    public static final int SFBOOL = 1;
    public static final int SFINT32 = 3;
    public static final int MFINT32 = 4;
    public static final int SFFLOAT = 5;
    public static final int MFFLOAT = 6;
    public static final int SFTIME = 9;
    public static final int MFTIME = 10;
    public static final int SFNODE = 11;
    public static final int MFNODE = 12;
    public static final int SFVEC2F = 13;
    public static final int MFVEC2F = 14;
    public static final int SFVEC3F = 15;
    public static final int MFVEC3F = 16;
    public static final int SFROTATION = 19;
    public static final int MFROTATION = 20;
    public static final int SFCOLOR = 21;
    public static final int MFCOLOR = 22;
    public static final int SFIMAGE = 25;
    public static final int SFSTRING = 27;
    public static final int MFSTRING = 28;

    private String name_;
    private int accessType_;
    private int fieldType_;
    private String fieldTypeString_;

    /**
     * Leaves the name and type string null and both codes 0, a value matching none of the
     * constants above.
     */
    FieldDefinition() {}

    FieldDefinition(String name, int accessType, int fieldType,
                    String fieldTypeString) {
        name_ = name;
        accessType_ = accessType;
        fieldType_ = fieldType;
        fieldTypeString_ = fieldTypeString;
    }

    public String getName() {
        return name_;
    }

    public int getAccessType() {
        return accessType_;
    }

    public int getFieldType() {
        return fieldType_;
    }

    public String getFieldTypeString() {
        return fieldTypeString_;
    }
}
