/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI X3DNode type. */
public interface X3DNode
{
    void dispose();
    X3DField getField(String name);
    X3DFieldDefinition[] getFieldDefinitions();
    X3DMetadataObject getMetadata();
    String getNodeName();
    int[] getNodeType();
    boolean isRealized();
    void realize();
    void setMetadata(X3DMetadataObject value);
}
