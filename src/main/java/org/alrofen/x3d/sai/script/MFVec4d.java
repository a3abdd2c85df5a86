/*
 * Four-component double vector field where get1Value and set1Value address a single element by
 * index, and the constructor does nothing beyond forwarding both handles to MField.
 */
package org.alrofen.x3d.sai.script;

public class MFVec4d extends MField implements org.web3d.x3d.sai.MFVec4d {

	public MFVec4d(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(double[][] value);
	public native void getValue(double[] value);
	public native void get1Value(int index, double[] value);

	public native void setValue(int size, double[] value);
	public native void setValue(int size, double[][] value);
	public native void set1Value(int index, double[] value);
}
