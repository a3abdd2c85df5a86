/*
 * Read-only single float field holding only two int handles in Java; its value, text form, clone
 * and finalization come from native code.
 */
package org.alrofen.vrml.field;

public class ConstSFFloat extends vrml.field.ConstSFFloat {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFFloat(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native float getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
