package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFFloat value.
 */
public class SFFloat extends X3DField implements org.web3d.x3d.sai.SFFloat {

	/**
	* Constructor for a float
	*/
	public SFFloat(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Both calls go straight to the native field; this class keeps no state beyond the handles.
	 */
	public native void setValue(float value);
	public native float getValue();
}
