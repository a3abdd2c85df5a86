/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

/** No eventIn of that name on the node. */
public class InvalidEventInException extends RuntimeException
{
    public InvalidEventInException()
    {
        super();
    }

    public InvalidEventInException(String message)
    {
        super(message);
    }
}
