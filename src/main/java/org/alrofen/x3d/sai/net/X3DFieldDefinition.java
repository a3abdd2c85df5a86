/*
 * Plain value holder describing one field: its name, numeric access type, numeric field type and
 * type string, all fixed at construction. X3DField reads the access type: 2 to 4 count as
 * readable, 1 and 3 as writable, and 2 only until the node is realized.
 */
package org.alrofen.x3d.sai.net;

final class X3DFieldDefinition implements org.web3d.x3d.sai.X3DFieldDefinition {

    private String name_;
    private int accessType_;
    private int fieldType_;
    private String fieldTypeString_;

    //
    // Constructor
    //
    X3DFieldDefinition() { super(); }
    
    X3DFieldDefinition(String name, int accessType, int fieldType, String fieldTypeString) {

        name_ = name; accessType_ = accessType; fieldType_ = fieldType;
        fieldTypeString_ = fieldTypeString;
    }

    //
    // Accessors
    //
    public String getName() { return name_; }

    public int getAccessType() { return accessType_; }

    public int getFieldType() { return fieldType_; }

    public String getFieldTypeString() { return fieldTypeString_; }

}
