package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFVec4f value.
 */
public class SFVec4f extends X3DField implements org.web3d.x3d.sai.SFVec4f {

	/**
	* Constructor for a float array
	*/
	public SFVec4f(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Values pass through caller-owned arrays, so the caller allocates the array that getValue
	 * fills.
	 */
	public native void getValue(float[] value);
	public native void setValue(float[] value);
}
