/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** No field of that name on the node. */
public class InvalidFieldException extends X3DException
{
    public InvalidFieldException()
    {
    }

    public InvalidFieldException(String message)
    {
        super(message);
    }
}
