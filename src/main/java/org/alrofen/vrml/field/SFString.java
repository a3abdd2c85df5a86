/*
 * Backs a single string field of the vrml.field API with native getter, setter, clone, toString
 * and finalize, keeping only the two constructor handles.
 */
package org.alrofen.vrml.field;

public class SFString extends vrml.field.SFString
{
    public SFString(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native String getValue();
    public native void setValue(String x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
