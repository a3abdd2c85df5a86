/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A call that this browser does not support. */
public class NotSupportedException extends X3DException
{
    public NotSupportedException()
    {
    }

    public NotSupportedException(String message)
    {
        super(message);
    }
}
