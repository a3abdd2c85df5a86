/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** The connection to the browser failed. */
public class ConnectionException extends RuntimeException
{
    public ConnectionException()
    {
        super();
    }

    public ConnectionException(String message)
    {
        super(message);
    }
}
