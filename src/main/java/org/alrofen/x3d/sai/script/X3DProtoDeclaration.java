/*
 * Describes a proto declaration whose name, node types, field definitions, instance creation and
 * disposal are all native. It declares no fields and no constructor, so the implicit no-argument
 * constructor is the one X3DExternProtoDeclaration uses.
 */
package org.alrofen.x3d.sai.script;

import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.X3DFieldDefinition;
import org.web3d.x3d.sai.X3DProtoInstance;

/**
 * Corresponds to a PROTO declaration.
 */
public class X3DProtoDeclaration implements org.web3d.x3d.sai.X3DProtoDeclaration {
	public native String getProtoName() throws InvalidNodeException;
	public native int[] getNodeType() throws InvalidNodeException;
	public native X3DFieldDefinition[] getFieldDefinitions() throws
		InvalidNodeException;
	public native X3DProtoInstance createInstance() throws InvalidNodeException;
	public native void dispose() throws InvalidNodeException;
}
