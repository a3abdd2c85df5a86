/*
 * Read-only single rotation whose value is obtained solely through a native getValue that fills a
 * caller's float array; two int handles are the sole Java state.
 */
package org.alrofen.vrml.field;

public class ConstSFRotation extends vrml.field.ConstSFRotation {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFRotation(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native void getValue(float[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
