/*
 * Backs a single color field of the vrml.field API; the whole-value read, per-channel getters,
 * setter, clone and finalize all run natively over the two stored handles.
 */
package org.alrofen.vrml.field;

public class SFColor extends vrml.field.SFColor
{
    public SFColor(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native void getValue(float[] values);
    
    public native float getRed();
    
    public native float getGreen();
    
    public native float getBlue();

    public native void setValue(float a, float b, float c);
    
    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
