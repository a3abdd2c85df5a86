/*
 * Single two-component double vector field whose native getValue and setValue exchange values
 * through caller-supplied arrays.
 */
package org.alrofen.x3d.sai.script;

public class SFVec2d extends X3DField implements org.web3d.x3d.sai.SFVec2d {

	public SFVec2d(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native void getValue(double[] value);
	public native void setValue(double[] value);
}
