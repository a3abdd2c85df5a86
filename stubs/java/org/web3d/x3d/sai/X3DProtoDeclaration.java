/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI X3DProtoDeclaration type. */
public interface X3DProtoDeclaration
{
    X3DProtoInstance createInstance();
    void dispose();
    X3DFieldDefinition[] getFieldDefinitions();
    int[] getNodeType();
    String getProtoName();
}
