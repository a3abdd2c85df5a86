/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutMFInt32 extends EventOut
{
    protected EventOutMFInt32()
    {
    }

    public abstract int size();
    public abstract int[] getValue();
    public abstract void getValue(int[] value);
    public abstract int get1Value(int idx);
}
