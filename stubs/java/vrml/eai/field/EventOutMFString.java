/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutMFString extends EventOut
{
    protected EventOutMFString()
    {
    }

    public abstract int size();
    public abstract String[] getValue();
    public abstract void getValue(String[] values);
    public abstract String get1Value(int index);
}
