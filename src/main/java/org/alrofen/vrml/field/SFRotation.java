/*
 * Backs a single rotation field of the vrml.field API: values are read into a float array and set
 * from four floats, all through native methods over two stored handles.
 */
package org.alrofen.vrml.field;

public class SFRotation extends vrml.field.SFRotation
{
    public SFRotation(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native void getValue(float[] values);

    public native void setValue(float a, float b, float c, float d);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
