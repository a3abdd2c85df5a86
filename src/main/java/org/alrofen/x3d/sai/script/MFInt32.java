/*
 * Script-side multi-valued 32-bit integer field; MField receives the script and field handles. All
 * access is native, and single-element reads and writes declare ArrayIndexOutOfBoundsException.
 */
package org.alrofen.x3d.sai.script;

public class MFInt32 extends MField implements org.web3d.x3d.sai.MFInt32 {

    public MFInt32(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFInt32 implementation
    //
    public native void getValue(int[] array);

    public native int get1Value(int index)
        throws ArrayIndexOutOfBoundsException;

    public native void setValue(int field, int[] array);

    public native void set1Value(int index, int number)
        throws ArrayIndexOutOfBoundsException;

}
