/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventInMFInt32 extends EventIn
{
    protected EventInMFInt32()
    {
    }

    public abstract void setValue(int[] value);
    public abstract void set1Value(int index, int value);
}
