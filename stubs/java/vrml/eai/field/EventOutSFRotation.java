/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutSFRotation extends EventOut
{
    protected EventOutSFRotation()
    {
    }

    public abstract float[] getValue();
    public abstract void getValue(float[] value);
}
