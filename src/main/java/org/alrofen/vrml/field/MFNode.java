/*
 * Writable list of BaseNode values: native methods read elements one at a time or into an array,
 * replace the list given a size, and set, add, insert, delete or clear single entries.
 */
package org.alrofen.vrml.field;

import vrml.BaseNode;

public class MFNode extends vrml.field.MFNode {
	/**
	 * The only Java state, written once by the constructor and never changed by the Java code
	 * here.
	 */
	private int _scriptHandle;

	private int _fieldHandle;

	public MFNode(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native void getValue(BaseNode[] dst);

	public native BaseNode get1Value(int index);

	public native void setValue(int size, BaseNode[] src);

	public native void set1Value(int index, BaseNode value);

	public native void addValue(BaseNode value);

	public native void insertValue(int index, BaseNode value);

	public native void delete(int index);

	public native void clear();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
