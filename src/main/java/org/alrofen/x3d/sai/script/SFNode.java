package org.alrofen.x3d.sai.script;

import org.web3d.x3d.sai.InvalidNodeException;

/**
 * Corresponds to an XML SFNode value.
 */
public class SFNode extends X3DField implements org.web3d.x3d.sai.SFNode {

	/**
	* Constructor for a node
	*/
	public SFNode(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	public native org.web3d.x3d.sai.X3DNode getValue();
	/**
	 * Only this setter declares InvalidNodeException, so callers passing a node must handle it.
	 */
	public native void setValue(org.web3d.x3d.sai.X3DNode value) throws InvalidNodeException;
}
