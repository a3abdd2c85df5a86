/*
 * Four-component float vector field whose accessors are all native; an instance holds only the two
 * handles stored by X3DField plus the inherited definition, listener and user-data fields.
 */
package org.alrofen.x3d.sai.script;

public class MFVec4f extends MField implements org.web3d.x3d.sai.MFVec4f {

	public MFVec4f(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(float[][] value);
	public native void getValue(float[] value);
	public native void get1Value(int index, float[] value);

	public native void setValue(int size, float[] value);
	public native void setValue(int size, float[][] value);
	public native void set1Value(int index, float[] value);
}
