package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an XML SFTime value.
 */
public class SFTime extends X3DField implements org.web3d.x3d.sai.SFTime {

	/**
	* Constructor for a double
	*/
	public SFTime(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Time is carried as a double, just like SFDouble.
	 */
	public native void setValue(double value);
	public native double getValue();
}
