/*
 * Public node handle that forwards every call to an InternalNode, which holds the remote handle
 * and the browser connection. Once dispose has run, the reference is null, and each forwarding
 * method throws InvalidNodeException instead of reaching the remote side. dispose releases the
 * node through the browser, and finalize calls dispose, so a wrapper dropped without dispose is
 * released when it is finalized.
 */
package org.alrofen.x3d.sai.net;

import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.X3DMetadataObject;

class X3DNode implements org.web3d.x3d.sai.X3DNode {

    /**
     * Null after a successful dispose; the null checks in the public methods depend on this.
     */
    InternalNode internalNode_;

    public X3DNode(InternalNode node) { internalNode_ = node; }

    public void setMetadata(X3DMetadataObject value) {

        if (internalNode_ == null) throw new InvalidNodeException();
        internalNode_.setMetadata(value);
    }

    public X3DMetadataObject getMetadata() {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.getMetadata();
    }

    public java.lang.String getNodeName() throws InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.getNodeName();
    }

    public org.web3d.x3d.sai.X3DFieldDefinition[] getFieldDefinitions() throws InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.getFieldDefinitions();
    }

    public void realize() throws InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        internalNode_.realize();
    }

    public boolean isRealized() throws InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.isRealized();
    }

    public int [] getNodeType() throws InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.getNodeType();
    }

    /**
     * getField is the only synchronized forwarder, so its null check and lookup run under the
     * node's lock.
     */
    public synchronized org.web3d.x3d.sai.X3DField getField(String name) throws InvalidFieldException, InvalidNodeException {

        if (internalNode_ == null) throw new InvalidNodeException();
        return internalNode_.getField(name);
    }

    public void dispose() throws InvalidNodeException {

        try {
            // any failure while releasing the node is ignored
            if (internalNode_ != null) {
                // If releaseNode throws, the reference is not cleared, so a later dispose or
                // finalize tries the release again.
                internalNode_.browser_.releaseNode(this);
                internalNode_ = null;
            }
        } catch (Throwable e) {
        }
    }

    public void finalize() { 
	try {
            dispose();
        } catch (Throwable e) {
        } 
    }

    // package-level methods
    int getHandle() { return internalNode_.handle_; }

}
