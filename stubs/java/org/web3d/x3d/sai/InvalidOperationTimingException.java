/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A call made at a time it is not allowed. */
public class InvalidOperationTimingException extends X3DException
{
    public InvalidOperationTimingException()
    {
    }

    public InvalidOperationTimingException(String message)
    {
        super(message);
    }
}
