/*
 * Backs a single time field of the vrml.field API, held as a double, with every operation native
 * and only the two constructor handles stored in Java.
 */
package org.alrofen.vrml.field;

public class SFTime extends vrml.field.SFTime
{
    public SFTime(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native double getValue();
    
    public native void setValue(double x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
