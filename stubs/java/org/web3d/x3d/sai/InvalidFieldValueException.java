/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A value that the field does not take. */
public class InvalidFieldValueException extends X3DException
{
    public InvalidFieldValueException()
    {
    }

    public InvalidFieldValueException(String message)
    {
        super(message);
    }
}
