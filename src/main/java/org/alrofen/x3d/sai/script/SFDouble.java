package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFDouble value.
 */
public class SFDouble extends X3DField implements org.web3d.x3d.sai.SFDouble {

	/**
	* Constructor for a double
	*/
	public SFDouble(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Both calls go straight to the native field; this class keeps no state beyond the handles.
	 */
	public native void setValue(double value);
	public native double getValue();
}
