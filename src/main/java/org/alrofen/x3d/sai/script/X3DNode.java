/*
 * Wraps a node through a script handle and a node handle, with field lookup, naming, realization
 * and disposal done natively. Metadata access goes through the node's own "metadata" field,
 * fetched once via getField and cached, and field definitions are likewise created once and then
 * reused. Finalization calls dispose and swallows any failure.
 */
package org.alrofen.x3d.sai.script;

import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.X3DFieldDefinition;
import org.web3d.x3d.sai.X3DMetadataObject;

/**
 * A basic VRML 97 Node
 */
public class X3DNode implements org.web3d.x3d.sai.X3DNode {
	private SFNode metadata_ = null;
	/**
	 * Shared zero-length array returned by getNodeType for every node, so no per-node type
	 * information is kept on the Java side.
	 */
	private static final int[] nodeType_ = new int[0];

	public synchronized void setMetadata(X3DMetadataObject metadata) {
		if (metadata_ == null) {
			metadata_ = (SFNode)getField("metadata");
		}
		metadata_.setValue(null); // FIXME: This is not yet supported
	}

	public synchronized X3DMetadataObject getMetadata() {
		if (metadata_ == null) {
			metadata_ = (SFNode)getField("metadata");
		}
		// A field value that is not an X3DMetadataObject makes this cast throw ClassCastException,
		// while a null value passes through as null.
		return (X3DMetadataObject)metadata_.getValue();
	}

	public native String getNodeName() throws InvalidNodeException;

	
	private X3DFieldDefinition[] fieldDefinitions_ = null;


	/**
	 * Synchronization makes the lazy creation run at most once per node even when several threads
	 * ask at the same time.
	 */
	public synchronized X3DFieldDefinition[] getFieldDefinitions()
		throws InvalidNodeException
	{
		if (fieldDefinitions_ == null) {
			fieldDefinitions_ = createFieldDefinitions();
		}

		return fieldDefinitions_;
	}

	private native X3DFieldDefinition[] createFieldDefinitions()
		throws InvalidNodeException;

	public native void realize() throws InvalidNodeException;;

	public native boolean isRealized() throws InvalidNodeException;
	
	public int[] getNodeType() throws InvalidNodeException {
		return nodeType_;
	}

	public X3DNode(int scriptHandle, int nodeHandle) {
		scriptHandle_ = scriptHandle;
		nodeHandle_ = nodeHandle;
	}

	public native org.web3d.x3d.sai.X3DField getField(String name) throws
		InvalidFieldException,
		InvalidNodeException;

	public native void dispose() throws InvalidNodeException;

	/**
	 * super.finalize runs in the finally block even when dispose throws.
	 */
	protected final void finalize() throws Throwable {
		try {
			dispose();
		} catch (Throwable t) {
			// Ignore all exceptions
		} finally {
			super.finalize();
		}
	}

	private int scriptHandle_;
	private int nodeHandle_;
}
