/*
 * Read-only multi-value color field: Java keeps only two int handles, and every accessor,
 * toString, clone and finalize is native.
 */
package org.alrofen.vrml.field;

public class ConstMFColor extends vrml.field.ConstMFColor {
	private int _scriptHandle;

	private int _fieldHandle;

	/**
	 * Protected, so only this package or a subclass can create one.
	 */
	protected ConstMFColor(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void getValue(float[][] dst);

	public native void getValue(float[] dst);

	public native void get1Value(int index, float[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
