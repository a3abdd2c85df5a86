/*
 * Read-only single time value as a double, read through a native getValue; Java stores nothing but
 * the two int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFTime extends vrml.field.ConstSFTime {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFTime(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native double getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
