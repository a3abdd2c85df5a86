/*
 * Read-only list of nodes: the constructor stores two int handles, and every lookup yields
 * BaseNode objects from native methods, either one at a time or through a caller-supplied array.
 */
package org.alrofen.vrml.field;

import vrml.BaseNode;

public class ConstMFNode extends vrml.field.ConstMFNode {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstMFNode(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native int getSize();

	public native BaseNode get1Value(int index);

	public native void getValue(BaseNode[] dst);

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
