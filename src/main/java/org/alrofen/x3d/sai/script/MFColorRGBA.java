/*
 * Script-side multi-valued RGBA color field laid out like MFColor: native accessors only, with
 * nested and flat float-array forms for whole-field access and a float[] for single entries.
 */
package org.alrofen.x3d.sai.script;

public class MFColorRGBA extends MField implements org.web3d.x3d.sai.MFColorRGBA {

    public MFColorRGBA(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFColorRGBA implementation
    //
    native public void getValue(float[][] array);

    native public void getValue(float[] array);

    native public void get1Value(int color, float[] colorRGBA);

    native public void setValue(int color, float[] colorRGBA);

    native public void setValue(int color, float[][] value);

    native public void set1Value(int color, float[] colorRGBA);

}
