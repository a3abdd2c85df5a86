package org.alrofen.x3d.sai.script;

/**
 * Base class for multi-valued fields.
 */
public class MField extends X3DField implements org.web3d.x3d.sai.MField {

	/**
	* Constructor for a multi-valued field
	*/
	public MField(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * The element count is read from the native field on each call; nothing is cached in Java.
	 */
	public native int size();
}
