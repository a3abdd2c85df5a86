/*
 * Script-side multi-valued string field; the constructor passes the script and field handles to
 * MField, and every read and write is native.
 */
package org.alrofen.x3d.sai.script;

public class MFString extends MField implements org.web3d.x3d.sai.MFString {

    public MFString(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFString implementation
    //
    public native void getValue(String[] array);
    
    public native String get1Value(int index);
    
    public native void setValue(int index, String[] values);
    
    public native void set1Value(int index, String value);

}
