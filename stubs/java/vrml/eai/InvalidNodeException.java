/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** No node of that name, or the node has been disposed. */
public class InvalidNodeException extends RuntimeException
{
    public InvalidNodeException()
    {
        super();
    }

    public InvalidNodeException(String message)
    {
        super(message);
    }
}
