/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** The browser has been disposed. */
public class InvalidBrowserException extends RuntimeException
{
    public InvalidBrowserException()
    {
        super();
    }

    public InvalidBrowserException(String message)
    {
        super(message);
    }
}
