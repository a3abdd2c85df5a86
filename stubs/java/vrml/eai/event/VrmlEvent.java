/*
 * Stand-in for the VRML EAI Java API (vrml.eai.event), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.event;

/** A change of an eventOut. */
public class VrmlEvent
{
    private final Object source;
    private final double time;
    private final Object data;

    public VrmlEvent(Object source, double time, Object data)
    {
        this.source = source;
        this.time = time;
        this.data = data;
    }

    public Object getSource()
    {
        return source;
    }

    public double getTime()
    {
        return time;
    }

    public Object getData()
    {
        return data;
    }
}
