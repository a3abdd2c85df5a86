/*
 * Read-only list of time values as doubles: two int handles are the only Java state, and every
 * method that reads, prints, clones or finalizes is native.
 */
package org.alrofen.vrml.field;

public class ConstMFTime extends vrml.field.ConstMFTime {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFTime(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native double get1Value(int index);

	public native void getValue(double[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
