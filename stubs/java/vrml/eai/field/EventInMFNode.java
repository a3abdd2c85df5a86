/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventInMFNode extends EventIn
{
    protected EventInMFNode()
    {
    }

    public abstract void setValue(vrml.eai.Node[] value);
    public abstract void set1Value(int index, vrml.eai.Node value);
}
