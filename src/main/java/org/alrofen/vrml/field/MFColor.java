/*
 * Writable multi-value color field: besides the read methods, it can replace all values, set, add
 * or insert one color given as separate r, g and b floats, delete one entry, or clear the list,
 * all natively.
 */
package org.alrofen.vrml.field;

public class MFColor extends vrml.field.MFColor {
	/**
	 * Both handles are set only in the constructor, and no Java code here changes them afterwards.
	 */
	private int _scriptHandle;

	private int _fieldHandle;

	public MFColor(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void getValue(float[][] dst);

	public native void getValue(float[] dst);

	public native void get1Value(int index, float[] dst);

	public native void setValue(float[][] src);

	public native void setValue(int size, float[] src);

	public native void set1Value(int index, float r, float g, float b);

	public native void addValue(float r, float g, float b);

	public native void insertValue(int index, float r, float g, float b);

	public native void delete(int index);

	public native void clear();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
