/*
 * Writable list of ints whose Java part is only two int handles; reading, whole-list replacement
 * with a size argument, single-element set, add, insert, delete and clear are all native methods.
 */
package org.alrofen.vrml.field;

public class MFInt32 extends vrml.field.MFInt32 {
	/**
	 * Both handles are assigned only by the constructor; nothing else in Java touches them.
	 */
	private int _scriptHandle;

	private int _fieldHandle;

	public MFInt32(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void getValue(int[] dst);

	public native int get1Value(int index);

	public native void setValue(int size, int[] src);

	public native void set1Value(int index, int value);

	public native void addValue(int value);

	public native void insertValue(int index, int value);

	public native void delete(int index);

	public native void clear();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
