package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFVec2f value.
 */
public class SFVec2f extends X3DField implements org.web3d.x3d.sai.SFVec2f {

	/**
	* Constructor for a float array
	*/
	public SFVec2f(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Values pass through caller-owned arrays, so the caller allocates the array that getValue
	 * fills.
	 */
	public native void getValue(float[] value);
	public native void setValue(float[] value);
}
