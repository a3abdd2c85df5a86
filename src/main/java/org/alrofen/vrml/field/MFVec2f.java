/*
 * Backs a multi-valued two-component vector field of the vrml.field API; all reads, writes,
 * inserts, deletes, clone and finalize run as native methods over the two handles stored by the
 * constructor.
 */
package org.alrofen.vrml.field;

public class MFVec2f extends vrml.field.MFVec2f
{
    public MFVec2f(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getSize();
    
    /**
     * Two read forms are offered, one into a two-dimensional array and one into a flat array; both
     * are native.
     */
    public native void getValue(float[][] values);
    public native void getValue(float[] values);
    
    public native void get1Value(int index, float[] value);

    public native void setValue(float[][] values);
    public native void setValue(int size, float[] values);
    
    public native void set1Value(int index, float x, float y);

    public native void addValue(float x, float y);
    
    public native void insertValue(int index, float x, float y);
    
    public native void delete(int index);
    public native void clear();

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
