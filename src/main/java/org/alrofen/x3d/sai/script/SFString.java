package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFString value.
 */
public class SFString extends X3DField implements org.web3d.x3d.sai.SFString {

	/**
	* Constructor for a string
	*/
	public SFString(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Both calls go straight to the native field; this class keeps no state beyond the handles.
	 */
	public native void setValue(String value);
	public native String getValue();
}
