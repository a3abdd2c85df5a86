/*
 * Script-side multi-valued time field storing doubles; the constructor passes both handles to
 * MField, and all access is native.
 */
package org.alrofen.x3d.sai.script;

public class MFTime extends MField implements org.web3d.x3d.sai.MFTime {

    public MFTime(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFTime implementation
    //
    public native void getValue(double[] array);

    public native double get1Value(int index);

    public native void setValue(int index, double[] array);
    
    public native void set1Value(int index, double seconds);     

}
