/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI X3DExecutionContext type. */
public interface X3DExecutionContext
{
    X3DRoute addRoute(X3DNode sourceNode, String eventOutFieldId, X3DNode destinationNode, String eventInFieldId);
    X3DNode createNode(String typeName);
    X3DProtoInstance createProto(String typeName);
    ComponentInfo[] getComponents();
    int getEncoding();
    X3DExternProtoDeclaration getExternProtoDeclaration(String reference);
    String[] getExternProtoNames();
    X3DNode getImportedNode(String name);
    X3DNode getNamedNode(String nodeName);
    String[] getNamedNodes();
    ProfileInfo getProfile();
    X3DProtoDeclaration getProtoDeclaration(String proto);
    String[] getProtosNames();
    X3DNode[] getRootNodes();
    X3DRoute[] getRoutes();
    String getSpecificationVersion();
    String getWorldURL();
    void removeExternProtoDeclaration(String name);
    void removeImportedNode(String name);
    void removeNamedNode(String name);
    void removeProtoDeclaration(String name);
    void removeRoute(X3DRoute route);
    void updateExternProtoDeclaration(String name, X3DExternProtoDeclaration externProtoDeclaration);
    void updateImportedNode(String importedName, String exportedName, X3DNode node);
    void updateNamedNode(String name, X3DNode node);
    void updateProtoDeclaration(String name, X3DProtoDeclaration protoDeclaration);
}
