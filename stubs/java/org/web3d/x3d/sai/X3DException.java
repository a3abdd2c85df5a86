/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** Base of the SAI exceptions, all unchecked. */
public class X3DException extends RuntimeException
{
    public X3DException()
    {
    }

    public X3DException(String message)
    {
        super(message);
    }
}
