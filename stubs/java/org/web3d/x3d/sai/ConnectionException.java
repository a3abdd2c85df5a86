/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The connection to the browser failed. */
public class ConnectionException extends X3DException
{
    public ConnectionException()
    {
    }

    public ConnectionException(String message)
    {
        super(message);
    }
}
