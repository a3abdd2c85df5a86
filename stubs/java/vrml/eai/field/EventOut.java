/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

import vrml.eai.event.VrmlEventListener;

/** A field whose value changes the browser reports. */
public abstract class EventOut
{
    protected EventOut()
    {
    }

    public abstract void addVrmlEventListener(VrmlEventListener listener);

    public abstract void removeVrmlEventListener(VrmlEventListener listener);

    public abstract Object getUserData();

    public abstract void setUserData(Object data);
}
