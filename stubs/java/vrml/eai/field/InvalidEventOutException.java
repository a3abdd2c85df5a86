/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

/** No eventOut of that name on the node. */
public class InvalidEventOutException extends RuntimeException
{
    public InvalidEventOutException()
    {
        super();
    }

    public InvalidEventOutException(String message)
    {
        super(message);
    }
}
