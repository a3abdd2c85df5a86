/*
 * Script-side multi-valued rotation field with native accessors only. Whole-field reads and writes
 * accept either a nested float[][] or one flat float[], and single rotations go through a float[].
 */
package org.alrofen.x3d.sai.script;

public class MFRotation extends MField implements org.web3d.x3d.sai.MFRotation {

    public MFRotation(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFRotation implementation
    //
    public native void getValue(float[][] array);
    
    public native void getValue(float[] array);
    
    public native void get1Value(int index, float[] value);

    public native void setValue(int index, float[] values);
    
    public native void setValue(int index, float[][] values);    
    
    public native void set1Value(int index, float[] value);

}
