/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The node is not available yet. */
public class NodeUnavailableException extends X3DException
{
    public NodeUnavailableException()
    {
    }

    public NodeUnavailableException(String message)
    {
        super(message);
    }
}
