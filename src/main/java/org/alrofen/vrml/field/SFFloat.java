/*
 * Backs a single float field of the vrml.field API with native getter, setter, clone, toString and
 * finalize, keeping only the two constructor handles.
 */
package org.alrofen.vrml.field;

public class SFFloat extends vrml.field.SFFloat
{
    public SFFloat(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native float getValue();
    
    public native void setValue(float x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
