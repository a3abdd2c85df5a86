/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

import vrml.eai.field.EventIn;
import vrml.eai.field.EventOut;

/** A node of the browser's scene. */
public abstract class Node
{
    protected Node()
    {
    }

    public abstract String getType();

    public abstract EventIn getEventIn(String name);

    public abstract EventOut getEventOut(String name);

    public abstract void dispose();
}
