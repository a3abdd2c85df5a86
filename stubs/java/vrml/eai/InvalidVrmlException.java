/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

/** VRML text that the browser cannot parse. */
public class InvalidVrmlException extends RuntimeException
{
    public InvalidVrmlException()
    {
        super();
    }

    public InvalidVrmlException(String message)
    {
        super(message);
    }
}
