/*
 * Final subclass of the proto declaration that adds native load-state, immediate-load and URL
 * queries.
 */
package org.alrofen.x3d.sai.script;

/**
 * Corresponds to an EXTERNPROTO declaration.
 */
public final class X3DExternProtoDeclaration extends X3DProtoDeclaration implements org.web3d.x3d.sai.X3DExternProtoDeclaration {
	public native int getLoadState();
	public native void loadNow();
	public native String[] getURLs();
}
