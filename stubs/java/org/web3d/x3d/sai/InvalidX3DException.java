/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** X3D text that the browser cannot parse. */
public class InvalidX3DException extends X3DException
{
    public InvalidX3DException()
    {
    }

    public InvalidX3DException(String message)
    {
        super(message);
    }
}
