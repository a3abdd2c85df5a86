/*
 * Read-only two-component vector: the whole value can be read into a caller's float array, or x
 * and y read separately, all by native methods over two int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFVec2f extends vrml.field.ConstSFVec2f {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFVec2f(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native void getValue(float[] dst);

	public native float getX();

	public native float getY();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
