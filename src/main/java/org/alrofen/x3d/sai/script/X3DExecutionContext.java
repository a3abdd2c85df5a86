/*
 * Holds a script handle and an execution-context handle and declares every scene query and edit as
 * native: routes, proto and extern proto declarations, named, imported and root nodes, and node or
 * proto creation. No Java method here reads the handles and nothing is cached, so each call goes
 * straight to native code. X3DScene extends this class and forwards its two handles through the
 * constructor.
 */
package org.alrofen.x3d.sai.script;

import org.web3d.x3d.sai.ComponentInfo;
import org.web3d.x3d.sai.InvalidBrowserException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.InvalidReadableFieldException;
import org.web3d.x3d.sai.InvalidWritableFieldException;
import org.web3d.x3d.sai.ProfileInfo;
import org.web3d.x3d.sai.X3DProtoInstance;
import org.web3d.x3d.sai.X3DRoute;

/**
 * A basic Node Repository
 */
public class X3DExecutionContext implements org.web3d.x3d.sai.X3DExecutionContext {

	/**
	 * Set only in the constructor and never reassigned in Java code.
	 */
	private int scriptHandle_;
	private int executionContextHandle_;

	public X3DExecutionContext(int scriptHandle, int executionContextHandle) {
		scriptHandle_ = scriptHandle;
		executionContextHandle_ = executionContextHandle;
	}

	public native String getSpecificationVersion();
	public native int getEncoding();

	public native ProfileInfo getProfile();
	public native ComponentInfo[] getComponents();

	public native String getWorldURL() throws InvalidBrowserException;
	
	public native X3DRoute[] getRoutes();
	/**
	 * Route endpoints are given as a node plus a field name string; the declared exceptions name
	 * an unusable browser, an unreadable source field, an unwritable target field and an invalid
	 * node.
	 */
	public native X3DRoute addRoute(org.web3d.x3d.sai.X3DNode from, String fromFieldName,
									org.web3d.x3d.sai.X3DNode to, String toFieldName)
		throws
			InvalidBrowserException,
			InvalidReadableFieldException,
			InvalidWritableFieldException,
			InvalidNodeException;

	public native void removeRoute(X3DRoute route)
		throws
			InvalidBrowserException;

	public native String[] getProtosNames();

	public native org.web3d.x3d.sai.X3DProtoDeclaration getProtoDeclaration(String name);

	public native void updateProtoDeclaration(String name, org.web3d.x3d.sai.X3DProtoDeclaration proto);

	public native void removeProtoDeclaration(String name);

	public native String[] getExternProtoNames();

	public native org.web3d.x3d.sai.X3DExternProtoDeclaration getExternProtoDeclaration(String name);

	public native void updateExternProtoDeclaration(String name, org.web3d.x3d.sai.X3DExternProtoDeclaration proto);

	public native void removeExternProtoDeclaration(String name);

	public native String[] getNamedNodes();

	public native org.web3d.x3d.sai.X3DNode getNamedNode(String name);

	public native org.web3d.x3d.sai.X3DNode getImportedNode(String name);

	public native void removeImportedNode(String name);

	public native void updateImportedNode(String name, String exportedName, org.web3d.x3d.sai.X3DNode node);

	public native void updateNamedNode(String name, org.web3d.x3d.sai.X3DNode node);

	public native void removeNamedNode(String name);

	public native org.web3d.x3d.sai.X3DNode[] getRootNodes();

	/**
	 * Nodes are created by type name and proto instances by proto name, with no Java-side registry
	 * of what was created.
	 */
	public native org.web3d.x3d.sai.X3DNode createNode(String typeName);
	public native X3DProtoInstance createProto(String name);
}
