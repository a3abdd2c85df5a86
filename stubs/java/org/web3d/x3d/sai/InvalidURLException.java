/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A URL that cannot be loaded. */
public class InvalidURLException extends X3DException
{
    public InvalidURLException()
    {
    }

    public InvalidURLException(String message)
    {
        super(message);
    }
}
