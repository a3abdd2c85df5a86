/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A document that is not an X3D scene. */
public class InvalidDocumentException extends X3DException
{
    public InvalidDocumentException()
    {
    }

    public InvalidDocumentException(String message)
    {
        super(message);
    }
}
