/*
 * Backs a multi-valued string field of the vrml.field API with native methods for reading,
 * editing, cloning and printing; Java itself only stores the two handles passed in.
 */
package org.alrofen.vrml.field;

public class MFString extends vrml.field.MFString
{
    public MFString(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getSize();
    
    public native void getValue(String[] values);
    
    public native String get1Value(int index);

    public native void setValue(int size, String[] values);
    
    public native void set1Value(int index, String x);

    public native void addValue(String x);
    
    public native void insertValue(int index, String x);
    
    public native void delete(int index);
    public native void clear();

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    /**
     * No Java code here reads these; native instance methods receive this object and so can reach
     * both handles.
     */
    private int _scriptHandle, _fieldHandle;
}
