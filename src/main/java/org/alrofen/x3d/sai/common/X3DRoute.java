/*
 * Records one route as a source node and field name plus a destination node and field name. These
 * are set in the constructor and only read afterwards, since no setter exists; nothing checks the
 * values, so nulls pass through to callers.
 */
package org.alrofen.x3d.sai.common;

public final class X3DRoute implements org.web3d.x3d.sai.X3DRoute
{
    private org.web3d.x3d.sai.X3DNode sourceNode_;
    private String sourceField_;
    
    private org.web3d.x3d.sai.X3DNode destinationNode_;
    private String destinationField_;

    public X3DRoute(org.web3d.x3d.sai.X3DNode sourceNode, String sourceField, 
             org.web3d.x3d.sai.X3DNode destinationNode, String destinationField)
    {
        sourceNode_ = sourceNode;
        sourceField_ = sourceField;

        destinationNode_ = destinationNode;
        destinationField_ = destinationField;
    }

    public org.web3d.x3d.sai.X3DNode getSourceNode()
    {
        return sourceNode_;
    }

    public String getSourceField()
    {
        return sourceField_;
    }

    public org.web3d.x3d.sai.X3DNode getDestinationNode()
    {
        return destinationNode_;
    }

    public String getDestinationField()
    {
        return destinationField_;
    }
}
