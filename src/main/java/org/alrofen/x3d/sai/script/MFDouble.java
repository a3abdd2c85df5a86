/*
 * Script-side multi-valued double field; MField receives the script and field handles. All access
 * is native, and get1Value and set1Value declare ArrayIndexOutOfBoundsException for indices
 * outside the field.
 */
package org.alrofen.x3d.sai.script;

public class MFDouble extends MField implements org.web3d.x3d.sai.MFDouble {

    public MFDouble(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFDouble implementation
    //
    public native void getValue(double[] array);
    
    public native double get1Value(int index) 
        throws ArrayIndexOutOfBoundsException;
    
    public native void setValue(int field, double[] array);

    public native void set1Value(int field, double number) 
        throws ArrayIndexOutOfBoundsException;

}
