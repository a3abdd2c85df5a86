/*
 * Read-only list of floats: the object stores two int handles from its public constructor, and
 * size, element, copy and text all come from native methods.
 */
package org.alrofen.vrml.field;

public class ConstMFFloat extends vrml.field.ConstMFFloat {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFFloat(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native float get1Value(int index);

	public native void getValue(float[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
