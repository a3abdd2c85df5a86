package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFRotation value.
 */
public class SFRotation extends X3DField implements org.web3d.x3d.sai.SFRotation {

	/**
	* Constructor for a float array
	*/
	public SFRotation(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Values pass through caller-owned arrays, so the caller allocates the array that getValue
	 * fills.
	 */
	public native void setValue(float[] value);
	public native void getValue(float[] value);
}
