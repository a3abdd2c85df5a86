/*
 * Describes one node field by name, access type and numeric field type, and derives the field's
 * type name once at construction from a static table mapping codes 1 to 34 to names. The table is
 * filled in the class's static initializer, which Java runs before any constructor, so every
 * lookup sees all entries.
 */
package org.alrofen.x3d.sai.common;

import java.util.Hashtable;

final class X3DFieldDefinition implements org.web3d.x3d.sai.X3DFieldDefinition
{
    /**
     * Leaves the name and type string null and both codes zero; getFieldTypeString then returns
     * null, since code 0 has no entry in the table.
     */
    X3DFieldDefinition() 
    {}
    
    X3DFieldDefinition(String name, 
                       int accessType, 
                       int fieldType)
    {
        name_ = name;
        accessType_ = accessType;
        fieldType_ = fieldType;
        // A code outside 1 to 34 finds no entry and leaves the type string null; for example,
        // fieldType 16 gives "MFVec3f" and 15 gives "SFVec3f".
        fieldTypeString_ = (String)fieldType2StringMap_.get(new Integer(fieldType_));
    }
    
    public String getName() 
    {
        return name_;
    }
    
    public int getAccessType() 
    {
        return accessType_;        
    }
    
    public int getFieldType() 
    {
        return fieldType_;
    }
    
    public String getFieldTypeString() 
    {
        return fieldTypeString_;
    }
    
    private String name_;
    private int accessType_;
    private int fieldType_;    
    private String fieldTypeString_;
    
    /**
     * Shared by every instance and written only in the static initializer below, since it is
     * private and nothing else here puts into it.
     */
    private static Hashtable fieldType2StringMap_ = new Hashtable();
    
    // Maps numeric field type codes to their type names
    static
    {
        // Codes come in pairs: each odd code is a single-valued type and the next even code is its
        // multi-valued counterpart, so 27 and 28 are SFString and MFString.
        fieldType2StringMap_.put(new Integer(1), "SFBool");
        fieldType2StringMap_.put(new Integer(2), "MFBool");
        
        fieldType2StringMap_.put(new Integer(3), "SFInt32");
        fieldType2StringMap_.put(new Integer(4), "MFInt32");
        
        fieldType2StringMap_.put(new Integer(5), "SFFloat");
        fieldType2StringMap_.put(new Integer(6), "MFFloat");
        
        fieldType2StringMap_.put(new Integer(7), "SFDouble");
        fieldType2StringMap_.put(new Integer(8), "MFDouble");
        
        fieldType2StringMap_.put(new Integer(9), "SFTime");
        fieldType2StringMap_.put(new Integer(10), "MFTime");
        
        fieldType2StringMap_.put(new Integer(11), "SFNode");
        fieldType2StringMap_.put(new Integer(12), "MFNode");

        fieldType2StringMap_.put(new Integer(13), "SFVec2f");
        fieldType2StringMap_.put(new Integer(14), "MFVec2f");
        
        fieldType2StringMap_.put(new Integer(15), "SFVec3f");
        fieldType2StringMap_.put(new Integer(16), "MFVec3f");
        
        fieldType2StringMap_.put(new Integer(17), "SFVec3d");
        fieldType2StringMap_.put(new Integer(18), "MFVec3d");
        
        fieldType2StringMap_.put(new Integer(19), "SFRotation");
        fieldType2StringMap_.put(new Integer(20), "MFRotation");

        fieldType2StringMap_.put(new Integer(21), "SFColor");
        fieldType2StringMap_.put(new Integer(22), "MFColor");
        
        fieldType2StringMap_.put(new Integer(23), "SFColorRGBA");
        fieldType2StringMap_.put(new Integer(24), "MFColorRGBA");
        
        fieldType2StringMap_.put(new Integer(25), "SFImage");
        fieldType2StringMap_.put(new Integer(26), "MFImage");
        
        fieldType2StringMap_.put(new Integer(27), "SFString");
        fieldType2StringMap_.put(new Integer(28), "MFString");
        
        fieldType2StringMap_.put(new Integer(29), "SFVec2d");
        fieldType2StringMap_.put(new Integer(30), "MFVec2d");
        
        fieldType2StringMap_.put(new Integer(31), "SFVec4d");
        fieldType2StringMap_.put(new Integer(32), "MFVec4d");
        
        fieldType2StringMap_.put(new Integer(33), "SFVec4f");
        fieldType2StringMap_.put(new Integer(34), "MFVec4f");
    }
}
