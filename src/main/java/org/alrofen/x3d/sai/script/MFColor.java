/*
 * Script-side multi-valued color field whose accessors are all native. Colors can be read or
 * written as a nested float[][] or as one flat float[], and singly through a float[].
 */
package org.alrofen.x3d.sai.script;

public class MFColor extends MField implements org.web3d.x3d.sai.MFColor {

    public MFColor(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFColor implementation
    //
    native public void getValue(float[][] array);

    native public void getValue(float[] array);

    native public void get1Value(int index, float[] value);

    native public void setValue(int color, float[] value);

    native public void setValue(int color, float[][] value);

    native public void set1Value(int color, float[] value);

}
