/*
 * Read-only list of rotations whose Java side is just two int handles; size, single-element and
 * whole-list reads (into flat or nested float arrays), toString, clone and finalize are native.
 */
package org.alrofen.vrml.field;

public class ConstMFRotation extends vrml.field.ConstMFRotation {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFRotation(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void get1Value(int index, float[] dst);

	public native void getValue(float[] dst);

	public native void getValue(float[][] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
