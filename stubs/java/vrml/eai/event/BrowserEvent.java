/*
 * Stand-in for the VRML EAI Java API (vrml.eai.event), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.event;

import vrml.eai.Browser;

/** A change of the browser's state: 1 initialized, 2 shutdown, 3 URL error, 4 connection error. */
public class BrowserEvent
{
    private final Browser source;
    private final int id;

    public BrowserEvent(Browser source, int id)
    {
        this.source = source;
        this.id = id;
    }

    public Browser getSource()
    {
        return source;
    }

    public int getID()
    {
        return id;
    }
}
