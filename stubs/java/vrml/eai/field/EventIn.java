/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

/** A field that the browser takes values into. */
public abstract class EventIn
{
    protected EventIn()
    {
    }

    public abstract Object getUserData();

    public abstract void setUserData(Object data);
}
