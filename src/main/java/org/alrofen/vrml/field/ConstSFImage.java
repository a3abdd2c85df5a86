/*
 * Read-only image field: width, height, depth, component count and pixel bytes are each fetched by
 * a native method, and Java holds only two int handles.
 */
package org.alrofen.vrml.field;

public class ConstSFImage extends vrml.field.ConstSFImage {
	private int _scriptHandle;

	private int _fieldHandle;

	/**
	 * Protected, so only this package or a subclass can create one.
	 */
	protected ConstSFImage(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getWidth();

	public native int getHeight();

	public native int getDepth();

	public native int getComponents();

	public native void getPixels(byte[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
