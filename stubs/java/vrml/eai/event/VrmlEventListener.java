/*
 * Stand-in for the VRML EAI Java API (vrml.eai.event), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.event;

/** Hears the changes of an eventOut. */
public interface VrmlEventListener
{
    void eventOutChanged(VrmlEvent event);
}
