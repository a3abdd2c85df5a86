/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventInMFString extends EventIn
{
    protected EventInMFString()
    {
    }

    public abstract void setValue(String[] value);
    public abstract void set1Value(int index, String value);
}
