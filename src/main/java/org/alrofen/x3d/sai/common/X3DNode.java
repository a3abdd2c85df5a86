/*
 * Wraps another SAI node and forwards every interface call to it unchanged, so metadata, names,
 * field definitions, realization and disposal all act on the wrapped node. The protected field
 * lets subclasses reach that node, and getInternalNode hands it back to callers that need the
 * underlying object.
 */
package org.alrofen.x3d.sai.common;

import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.X3DField;
import org.web3d.x3d.sai.X3DMetadataObject;

public class X3DNode implements org.web3d.x3d.sai.X3DNode
{
    public X3DNode(org.web3d.x3d.sai.X3DNode sfNode)
    {
        // There is no null check: a null node is accepted here and fails with NullPointerException
        // only on the first forwarded call.
        node_ = sfNode;
    }
    
    public void setMetadata(X3DMetadataObject sfNode)
    {
        node_.setMetadata(sfNode);
    }
    
    public X3DMetadataObject getMetadata()
    {
        return node_.getMetadata();
    }

    public String getNodeName()
        throws InvalidNodeException
    {
        return node_.getNodeName();
    }
    
    public org.web3d.x3d.sai.X3DFieldDefinition[] getFieldDefinitions()
        throws InvalidNodeException
    {
        return node_.getFieldDefinitions();
    }    
    
    public void realize()
        throws InvalidNodeException
    {
        node_.realize();
    }    
    
    public boolean isRealized()
        throws InvalidNodeException
    {
        return node_.isRealized();
    }
    
    public int[] getNodeType()
        throws InvalidNodeException
    {
        return node_.getNodeType();
    }
    
    public X3DField getField(java.lang.String fieldName)
        throws InvalidFieldException, InvalidNodeException
    {
        return node_.getField(fieldName);
    }

    public void dispose()
        throws InvalidNodeException
    {
        // The call reaches the wrapped node itself, not just this wrapper, so it affects every
        // other holder of that node.
        node_.dispose();
    }
    
    /**
     * Leaves the wrapped node alone: others may still use it, and it is released by its own
     * finalizer once nothing holds it. Being final, subclasses cannot bypass this.
     */
    protected final void finalize() throws Throwable 
    {
        super.finalize();
    }

    public org.web3d.x3d.sai.X3DNode getInternalNode()
    {
        return node_;
    }
    
    protected org.web3d.x3d.sai.X3DNode node_;
}
