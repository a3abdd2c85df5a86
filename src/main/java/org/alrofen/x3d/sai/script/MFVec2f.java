/*
 * Float counterpart of the two-component vector field, with native getValue and setValue overloads
 * for both a nested array and a flat array; setValue also takes a size.
 */
package org.alrofen.x3d.sai.script;

public class MFVec2f extends MField implements org.web3d.x3d.sai.MFVec2f {

	public MFVec2f(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(float[][] value);
	public native void getValue(float[] value);
	public native void get1Value(int index, float[] value);

	public native void setValue(int size, float[][] value);
	public native void setValue(int size, float[] value);
	public native void set1Value(int index, float[] value);
}
