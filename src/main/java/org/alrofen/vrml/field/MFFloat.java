/*
 * Writable list of floats: all reads and edits are native, from setValue with an explicit size
 * through set1Value, addValue, insertValue and delete to clear, while the object keeps only two
 * int handles.
 */
package org.alrofen.vrml.field;

public class MFFloat extends vrml.field.MFFloat {
	/**
	 * Like the field handle below, set once in the constructor and never reassigned by Java code
	 * here.
	 */
	private int _scriptHandle;

	private int _fieldHandle;

	public MFFloat(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void getValue( float[] dst );

	public native float get1Value( int index );

	public native void setValue( int size, float[] src );

	public native void set1Value( int index, float value );

	public native void addValue( float value );

	public native void insertValue( int index, float value );

	public native void delete( int index );

	public native void clear();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
