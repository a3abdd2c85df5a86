/*
 * Script-side multi-valued float field; MField receives the script and field handles. Every
 * accessor is native, and the single-element methods declare ArrayIndexOutOfBoundsException.
 */
package org.alrofen.x3d.sai.script;

public class MFFloat extends MField implements org.web3d.x3d.sai.MFFloat {

    public MFFloat(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFFloat implementation
    //
    public native void getValue(float[] array);

    public native float get1Value(int index)
        throws ArrayIndexOutOfBoundsException;

    public native void setValue(int field, float[] array);

    public native void set1Value(int field, float number)
        throws ArrayIndexOutOfBoundsException;

}
