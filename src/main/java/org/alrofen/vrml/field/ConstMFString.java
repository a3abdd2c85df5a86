/*
 * Read-only list of strings: Java holds only the handles passed to the constructor, and each read,
 * the text form, cloning and finalization run in native methods.
 */
package org.alrofen.vrml.field;

public class ConstMFString extends vrml.field.ConstMFString {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFString(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native String get1Value(int index);

	public native void getValue(String[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
