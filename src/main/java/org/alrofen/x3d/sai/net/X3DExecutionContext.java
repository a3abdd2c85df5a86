/*
 * Client-side view of one execution context held by a remote browser, identified by the handle
 * that the ExternalBrowser connection uses to address it. Only named-node lookup is served. It
 * sends the context handle and the name through the browser, treats a returned handle of zero as
 * an unknown node, and asks the browser to turn any other handle into a node object. Every other
 * SAI method here throws NotSupportedException, and X3DScene inherits this behaviour unchanged.
 */
package org.alrofen.x3d.sai.net;

import java.io.IOException;

import org.alrofen.AEI.RegisterNodeReply;
import org.web3d.x3d.sai.ComponentInfo;
import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.InvalidBrowserException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.InvalidReadableFieldException;
import org.web3d.x3d.sai.InvalidWritableFieldException;
import org.web3d.x3d.sai.NotSupportedException;
import org.web3d.x3d.sai.ProfileInfo;
import org.web3d.x3d.sai.X3DExternProtoDeclaration;
import org.web3d.x3d.sai.X3DProtoDeclaration;
import org.web3d.x3d.sai.X3DProtoInstance;
import org.web3d.x3d.sai.X3DRoute;

class X3DExecutionContext implements org.web3d.x3d.sai.X3DExecutionContext {

    /**
     * The connection used for every remote request; it is set once by the constructor and never
     * reassigned here.
     */
    private ExternalBrowser browser_ = null;
    private int handle_          = 0;         // the corresponding x3d_id on other side.

    //
    // Constructors
    //
    X3DExecutionContext(ExternalBrowser browser, int handle) {

        // Both values are stored as given, with no check; a null browser only shows up when
        // getNamedNode dereferences it.
        super(); browser_=browser; handle_ = handle;
    }

    //
    // ExectionContext implementation
    //
    public String getSpecificationVersion() { throw new NotSupportedException(); }

    public int getEncoding() { throw new NotSupportedException(); }

    public ProfileInfo getProfile() { throw new NotSupportedException(); }

    public ComponentInfo [] getComponents() { throw new NotSupportedException(); }

    //
    // ExectionContext implementation
    //
    public java.lang.String getWorldURL() throws InvalidBrowserException {

        throw new NotSupportedException();
    }

    public X3DRoute [] getRoutes() { throw new NotSupportedException(); }

    public X3DRoute addRoute(org.web3d.x3d.sai.X3DNode sourceNode, String eventOutFieldId, org.web3d.x3d.sai.X3DNode destinationNode, String eventInFieldId) throws InvalidBrowserException, InvalidReadableFieldException, InvalidWritableFieldException, InvalidNodeException {

        throw new NotSupportedException();
    } 

    public void removeRoute(X3DRoute route) throws InvalidBrowserException {

        throw new NotSupportedException();
    }

    public java.lang.String [] getProtosNames() { throw new NotSupportedException(); }

    public X3DProtoDeclaration getProtoDeclaration(java.lang.String proto) {

        throw new NotSupportedException();
    }

    public void updateProtoDeclaration(java.lang.String name, X3DProtoDeclaration protoDeclaration) {

        throw new NotSupportedException();
    }

    public void removeProtoDeclaration(java.lang.String name) {

        throw new NotSupportedException();
    }

    public java.lang.String[] getExternProtoNames() { throw new NotSupportedException(); }

    public X3DExternProtoDeclaration getExternProtoDeclaration(java.lang.String reference) {

        throw new NotSupportedException();
    }

    public void updateExternProtoDeclaration(java.lang.String name, X3DExternProtoDeclaration externProtoDeclaration) {

        throw new NotSupportedException();
    }

    public void removeExternProtoDeclaration(java.lang.String name) {

        throw new NotSupportedException();
    }

    public java.lang.String [] getNamedNodes() { throw new NotSupportedException(); }

    /**
     * Resolves a name in two steps: registerNode asks the remote side for the node's handle, then
     * acquireNode turns that handle into a local X3DNode. For example, a reply with handle 17
     * leads to acquireNode(17), while a reply with handle 0 means the name is unknown.
     */
    public org.web3d.x3d.sai.X3DNode getNamedNode(String nodeName) {

        try {
            RegisterNodeReply reply =
                browser_.registerNode(handle_, nodeName);
            // Zero marks a failed lookup here, so the thrown InvalidNodeException carries the
            // quoted name, for example Unknown Node: "Box1".
            if (reply.handle() == 0)
                throw new InvalidNodeException("Unknown Node: \""+nodeName+'"');
            return browser_.acquireNode(reply.handle());
        } catch (IOException e) {
            // Transport failures and interruptions are both rethrown as the unchecked
            // ConnectionException with only the original message, so callers never see the checked
            // exceptions.
            throw new ConnectionException(e.getMessage());
        } catch (java.lang.InterruptedException e) {
            throw new ConnectionException(e.getMessage());
        } 
    }

    public org.web3d.x3d.sai.X3DNode getImportedNode(java.lang.String name) {

        throw new NotSupportedException();
    }

    public void removeImportedNode(java.lang.String name) {

        throw new NotSupportedException();
    }

    public void updateImportedNode(java.lang.String importedName, java.lang.String exportedName, org.web3d.x3d.sai.X3DNode node) {

        throw new NotSupportedException();
    }

    public void updateNamedNode(java.lang.String name, org.web3d.x3d.sai.X3DNode node) { throw new NotSupportedException(); }

    public void removeNamedNode(java.lang.String name) { throw new NotSupportedException(); }

    public org.web3d.x3d.sai.X3DNode [] getRootNodes() { throw new NotSupportedException(); }

    public org.web3d.x3d.sai.X3DNode createNode(String typeName) { throw new NotSupportedException(); }

    public X3DProtoInstance createProto(String typeName) { throw new NotSupportedException(); }

}
