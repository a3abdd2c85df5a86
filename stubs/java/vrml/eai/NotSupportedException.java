/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** A call that this browser does not support. */
public class NotSupportedException extends RuntimeException
{
    public NotSupportedException()
    {
        super();
    }

    public NotSupportedException(String message)
    {
        super(message);
    }
}
