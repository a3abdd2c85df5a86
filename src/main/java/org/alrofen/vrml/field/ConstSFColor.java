/*
 * Read-only single color: besides a native getValue into a caller's array, red, green and blue can
 * each be read alone, all through native methods over two int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFColor extends vrml.field.ConstSFColor {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFColor(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native void getValue(float[] dst);

	public native float getRed();

	public native float getGreen();

	public native float getBlue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
