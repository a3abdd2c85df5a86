/*
 * Backs a multi-valued three-component vector field of the vrml.field API; every accessor and edit
 * operation is native, and Java keeps only the two handles it was built with.
 */
package org.alrofen.vrml.field;

public class MFVec3f extends vrml.field.MFVec3f
{
    public MFVec3f(int scriptHandle, int fieldHandle)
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
    
    public native void set1Value(int index, float x, float y, float z);

    public native void addValue(float x, float y, float z);
    
    public native void insertValue(int index, float x, float y, float z);
    
    public native void delete(int index);
    public native void clear();

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    /**
     * Assigned once in the constructor and never read by Java code; native instance methods
     * receive this object and can reach them.
     */
    private int _scriptHandle, _fieldHandle;
}
