package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFInt32 value.
 */
public class SFInt32 extends X3DField implements org.web3d.x3d.sai.SFInt32 {

	/**
	* Constructor for an integer
	*/
	public SFInt32(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Both calls go straight to the native field; this class keeps no state beyond the handles.
	 */
	public native void setValue(int value);
	public native int getValue();
}
