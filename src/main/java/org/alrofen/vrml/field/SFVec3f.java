/*
 * Backs a single three-component vector field of the vrml.field API; the array read, x, y and z
 * getters, setter, clone and finalize all run natively over two stored handles.
 */
package org.alrofen.vrml.field;

public class SFVec3f extends vrml.field.SFVec3f
{
    public SFVec3f(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native void getValue(float[] x);
    
    public native float getX();
    
    public native float getY();
    
    public native float getZ();

    public native void setValue(float a, float b, float c);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
