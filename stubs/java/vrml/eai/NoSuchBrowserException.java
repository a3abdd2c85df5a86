/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** No browser can be found. */
public class NoSuchBrowserException extends RuntimeException
{
    public NoSuchBrowserException()
    {
        super();
    }

    public NoSuchBrowserException(String message)
    {
        super(message);
    }
}
