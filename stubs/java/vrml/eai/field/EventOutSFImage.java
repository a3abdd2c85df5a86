/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutSFImage extends EventOut
{
    protected EventOutSFImage()
    {
    }

    public abstract int getWidth();
    public abstract int getHeight();
    public abstract int getComponents();
    public abstract int[] getPixels();
    public abstract void getPixels(int[] pixels);
}
