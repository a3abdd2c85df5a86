package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFColor value.
 */
public class SFColor extends X3DField implements org.web3d.x3d.sai.SFColor {

	/**
	* Constructor for a float array
	*/
	public SFColor(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Values pass through caller-owned arrays, so the caller allocates the array that getValue
	 * fills.
	 */
	public native void setValue(float[] value);
	public native void getValue(float[] value);
}
