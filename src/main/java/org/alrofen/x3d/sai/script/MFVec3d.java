/*
 * Native-backed multi-valued field of three-component double vectors; apart from passing its two
 * handles up the hierarchy no Java logic runs, so any index or size checking is left to the native
 * methods.
 */
package org.alrofen.x3d.sai.script;

public class MFVec3d extends MField implements org.web3d.x3d.sai.MFVec3d {

	public MFVec3d(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(double[][] value);
	public native void getValue(double[] value);
	public native void get1Value(int index, double[] value);

	public native void setValue(int size, double[] value);
	public native void setValue(int size, double[][] value);	
	public native void set1Value(int index, double[] value);
}
