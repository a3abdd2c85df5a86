/*
 * Backs a single boolean field of the vrml.field API with native getter, setter, clone, toString
 * and finalize, storing only the two handles given at construction.
 */
package org.alrofen.vrml.field;

public class SFBool extends vrml.field.SFBool
{
    public SFBool(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native boolean getValue();
    
    public native void setValue(boolean x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();

    private int _scriptHandle, _fieldHandle;
}
