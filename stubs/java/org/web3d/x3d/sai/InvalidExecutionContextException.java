/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The execution context is no longer valid. */
public class InvalidExecutionContextException extends X3DException
{
    public InvalidExecutionContextException()
    {
    }

    public InvalidExecutionContextException(String message)
    {
        super(message);
    }
}
