package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFVec3d value.
 */
public class SFVec3d extends X3DField implements org.web3d.x3d.sai.SFVec3d {

	/**
	* Constructor for a double array
	*/
	public SFVec3d(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Values pass through caller-owned arrays, so the caller allocates the array that getValue
	 * fills.
	 */
	public native void getValue(double[] value);
	public native void setValue(double[] value);
}
