/*
 * Backs a single 32-bit integer field of the vrml.field API with native getter, setter, clone,
 * toString and finalize, keeping only the two constructor handles.
 */
package org.alrofen.vrml.field;

public class SFInt32 extends vrml.field.SFInt32
{
    public SFInt32(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getValue();
    
    public native void setValue(int x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
