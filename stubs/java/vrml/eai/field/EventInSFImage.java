/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventInSFImage extends EventIn
{
    protected EventInSFImage()
    {
    }

    public abstract void setValue(int width, int height, int numComponents, int[] pixel);
}
