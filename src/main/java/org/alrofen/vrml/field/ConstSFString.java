/*
 * Read-only single string field: getValue, toString, clone and finalize are native, and the object
 * itself keeps only two int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFString extends vrml.field.ConstSFString {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFString(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native String getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
