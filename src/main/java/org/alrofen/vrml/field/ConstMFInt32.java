/*
 * Read-only list of ints: Java holds just the script and field handles, and getSize, get1Value,
 * getValue, toString, clone and finalize are all native.
 */
package org.alrofen.vrml.field;

public class ConstMFInt32 extends vrml.field.ConstMFInt32 {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFInt32(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native int get1Value(int index);

	public native void getValue(int[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
