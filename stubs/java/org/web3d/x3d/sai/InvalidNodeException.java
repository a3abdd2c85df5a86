/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** No node of that name, or the node has been disposed. */
public class InvalidNodeException extends X3DException
{
    public InvalidNodeException()
    {
    }

    public InvalidNodeException(String message)
    {
        super(message);
    }
}
