/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** A URL that cannot be loaded. */
public class InvalidURLException extends RuntimeException
{
    public InvalidURLException()
    {
        super();
    }

    public InvalidURLException(String message)
    {
        super(message);
    }
}
