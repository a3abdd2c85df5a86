/*
 * Backs a multi-valued time field of the vrml.field API, holding its values as doubles; every
 * operation is a native method, and the Java side only stores the two constructor handles.
 */
package org.alrofen.vrml.field;

public class MFTime extends vrml.field.MFTime
{
    public MFTime(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getSize();
    
    public native void getValue(double[] values);
    
    public native double get1Value(int index);

    public native void setValue(int size, double[] values);
    
    public native void set1Value(int index, double x);

    public native void addValue(double x);
    
    public native void insertValue(int index, double x);
    
    public native void delete(int index);
    public native void clear();

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    /**
     * Runs natively when the garbage collector reclaims this wrapper.
     */
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
