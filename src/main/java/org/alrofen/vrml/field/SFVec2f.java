/*
 * Backs a single two-component vector field of the vrml.field API; the array read, per-axis
 * getters, setter, clone and finalize all run natively over two stored handles.
 */
package org.alrofen.vrml.field;

public class SFVec2f extends vrml.field.SFVec2f
{
    public SFVec2f(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native void getValue(float[] x);
    
    public native float getX();
    
    public native float getY();

    public native void setValue(float a, float b);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
