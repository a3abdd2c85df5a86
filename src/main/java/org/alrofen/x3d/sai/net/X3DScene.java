/*
 * Scene form of an execution context: construction passes the browser and handle straight to
 * X3DExecutionContext, so named-node lookup works as it does there. The scene-only SAI methods
 * added here, for metadata, exported nodes and root nodes, each throw NotSupportedException, as do
 * the context methods inherited unchanged.
 */
package org.alrofen.x3d.sai.net;

import java.util.Map;

import org.web3d.x3d.sai.InvalidExecutionContextException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.NodeUnavailableException;
import org.web3d.x3d.sai.NotSupportedException;

class X3DScene extends X3DExecutionContext implements org.web3d.x3d.sai.X3DScene {

    //
    // Constructor
    //
    X3DScene(ExternalBrowser browser, int handle) {

        // The handle given here is the one getNamedNode sends to the remote side, so a scene and a
        // plain context built with the same handle send identical lookup requests.
        super(browser, handle);
    }

    //
    // X3DScene implementation
    // 
    public void addMetaData(java.lang.String key, java.lang.String value) {

        throw new NotSupportedException();
    }

    public Map getMetaData() { throw new NotSupportedException(); }

    public void removeMetaData(java.lang.String key) {

        throw new NotSupportedException();
    }

    public org.web3d.x3d.sai.X3DNode getExportedNode(java.lang.String exportedName) throws InvalidExecutionContextException, InvalidOperationTimingException, NodeUnavailableException {

        throw new NotSupportedException();
    }

    public java.lang.String [] getExportedNodes() { throw new NotSupportedException(); }

    public void updateExportedNode(java.lang.String exportedName, java.lang.String localName) throws InvalidExecutionContextException, InvalidOperationTimingException {

        throw new NotSupportedException();
    }

    public void removeExportedNode(java.lang.String exportedName) throws InvalidExecutionContextException, InvalidOperationTimingException {

        throw new NotSupportedException();
    }

    public void addRootNode(org.web3d.x3d.sai.X3DNode node) { throw new NotSupportedException(); }
    
    public void removeRootNode(org.web3d.x3d.sai.X3DNode node) { throw new NotSupportedException(); }
}
