/*
 * Extends the execution context with scene-level operations: metadata name and content pairs,
 * exported node names and root-node insertion or removal, all native. The constructor only
 * forwards the two handles, so a scene holds the same Java state as a plain execution context.
 */
package org.alrofen.x3d.sai.script;

import java.util.Map;

import org.web3d.x3d.sai.InvalidExecutionContextException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.NodeUnavailableException;

/**
 * A basic Node Repository
 */
public final class X3DScene extends X3DExecutionContext implements org.web3d.x3d.sai.X3DScene {

	public X3DScene(int scriptHandle, int executionContextHandle) {
		super(scriptHandle, executionContextHandle);
	}
	public native void addMetaData(String name, String content);
	public native Map getMetaData();
	public native void removeMetaData(String name);

	public native String[] getExportedNodes();

	/**
	 * Exported nodes are looked up by exported name, and lookup can additionally throw
	 * NodeUnavailableException; updateExportedNode takes an exported name together with a node
	 * name.
	 */
	public native org.web3d.x3d.sai.X3DNode getExportedNode(String exportedName)
	      throws InvalidExecutionContextException,
		InvalidOperationTimingException,
		NodeUnavailableException;

	public native void updateExportedNode(String exportedName, String nodeName)
	      throws InvalidExecutionContextException,
		InvalidOperationTimingException;

	public native void removeExportedNode(String exportedName)
	      throws InvalidExecutionContextException,
		InvalidOperationTimingException;

	public native void addRootNode(org.web3d.x3d.sai.X3DNode rootNode);
	public native void removeRootNode(org.web3d.x3d.sai.X3DNode rootNode);
}
