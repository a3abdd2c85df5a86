package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFBool value.
 */
public class SFBool extends X3DField implements org.web3d.x3d.sai.SFBool {

	/**
	* Constructor for a boolean
	*/
	public SFBool(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Each read or write goes straight to the native field; no copy of the value is kept in Java.
	 */
	public native void setValue(boolean value);
	public native boolean getValue();
}
