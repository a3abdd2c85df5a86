/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The field cannot be written. */
public class InvalidWritableFieldException extends X3DException
{
    public InvalidWritableFieldException()
    {
    }

    public InvalidWritableFieldException(String message)
    {
        super(message);
    }
}
