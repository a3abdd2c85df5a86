package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFColorRGBA value.
 */
public class SFColorRGBA extends X3DField implements org.web3d.x3d.sai.SFColorRGBA {

	/**
	* Constructor for a float array
	*/
	public SFColorRGBA(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Same array contract as SFColor; the caller supplies the array that getValue fills.
	 */
	public native void setValue(float[] value);
	public native void getValue(float[] value);
}
