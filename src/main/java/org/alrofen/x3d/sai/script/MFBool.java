/*
 * Script-side multi-valued boolean field; the constructor only hands the script and field handles
 * to MField, and every read and write is a native method.
 */
package org.alrofen.x3d.sai.script;

public class MFBool extends MField implements org.web3d.x3d.sai.MFBool {

    public MFBool(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFBool implementation
    //
    public native void getValue(boolean[] array);

    public native boolean get1Value(int index);

    public native void setValue(int bool, boolean[] value);

    public native void set1Value(int bool, boolean value)
        throws ArrayIndexOutOfBoundsException;

}
