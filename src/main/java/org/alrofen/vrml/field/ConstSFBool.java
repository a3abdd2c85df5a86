/*
 * Read-only single boolean field: Java stores two int handles, and getValue, toString, clone and
 * finalize are native.
 */
package org.alrofen.vrml.field;

public class ConstSFBool extends vrml.field.ConstSFBool {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFBool(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native boolean getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
