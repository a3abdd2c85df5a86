/*
 * Exposes a multi-valued field of two-component double vectors through native accessors; the
 * constructor only hands the script and field handles to X3DField, which stores them.
 */
package org.alrofen.x3d.sai.script;

public class MFVec2d extends MField implements org.web3d.x3d.sai.MFVec2d {

	public MFVec2d(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(double[][] value);
	public native void getValue(double[] value);
	public native void get1Value(int index, double[] value);

	public native void setValue(int size, double[] value);
	public native void setValue(int size, double[][] value);	
	public native void set1Value(int index, double[] value);
}
