/*
 * Backs a multi-valued rotation field of the vrml.field API with native code. Every accessor,
 * edit, clone, toString and finalize call is a native method, and the Java side only holds the two
 * handles given to the constructor.
 */
package org.alrofen.vrml.field;

public class MFRotation extends vrml.field.MFRotation
{
    public MFRotation(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getSize();
    
    public native void getValue(float[][] values);
    public native void getValue(float[] values);
    
    public native void get1Value(int index, float[] value);

    public native void setValue(float[][] values);
    public native void setValue(int size, float[] values);
    
    public native void set1Value(int index, float x, float y, float z, float a);

    public native void addValue(float x, float y, float z, float a);
    
    public native void insertValue(int index, float x, float y, float z, float a);
    
    public native void delete(int index);
    public native void clear();

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    /**
     * Overrides Object.finalize natively, so the garbage collector runs native code when this
     * wrapper is reclaimed.
     */
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
