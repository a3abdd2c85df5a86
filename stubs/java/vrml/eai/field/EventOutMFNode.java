/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutMFNode extends EventOut
{
    protected EventOutMFNode()
    {
    }

    public abstract int size();
    public abstract vrml.eai.Node[] getValue();
    public abstract void getValue(vrml.eai.Node[] values);
    public abstract vrml.eai.Node get1Value(int index);
}
