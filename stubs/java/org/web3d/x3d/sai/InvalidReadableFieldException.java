/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The field cannot be read. */
public class InvalidReadableFieldException extends X3DException
{
    public InvalidReadableFieldException()
    {
    }

    public InvalidReadableFieldException(String message)
    {
        super(message);
    }
}
