/*
 * Read-only single node field whose getValue returns a BaseNode produced by native code; Java
 * keeps just two int handles.
 */
package org.alrofen.vrml.field;

import vrml.BaseNode;

public class ConstSFNode extends vrml.field.ConstSFNode {
	private int _scriptHandle;

	private int _fieldHandle;

	public ConstSFNode(int scriptHandle, int fieldHandle) {
		_scriptHandle = scriptHandle;
		_fieldHandle = fieldHandle;
	}

	public native BaseNode getValue();

	public native String toString();

	public native Object clone() throws CloneNotSupportedException;

	public native void finalize();
}
