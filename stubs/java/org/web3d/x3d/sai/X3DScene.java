/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI X3DScene type. */
public interface X3DScene extends X3DExecutionContext
{
    void addMetaData(String key, String value);
    void addRootNode(X3DNode node);
    X3DNode getExportedNode(String exportedName);
    String[] getExportedNodes();
    java.util.Map getMetaData();
    void removeExportedNode(String exportedName);
    void removeMetaData(String key);
    void removeRootNode(X3DNode node);
    void updateExportedNode(String exportedName, String localName);
}
