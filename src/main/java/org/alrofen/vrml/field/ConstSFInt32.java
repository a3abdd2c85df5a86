/*
 * Read-only single int field: the value, string form, clone and finalization are native, and the
 * only Java state is the pair of int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFInt32 extends vrml.field.ConstSFInt32 {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFInt32(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
