/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** A URL that is not available. */
public class URLUnavailableException extends RuntimeException
{
    public URLUnavailableException()
    {
        super();
    }

    public URLUnavailableException(String message)
    {
        super(message);
    }
}
