/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutMFTime extends EventOut
{
    protected EventOutMFTime()
    {
    }

    public abstract int size();
    public abstract double[] getValue();
    public abstract void getValue(double[] values);
    public abstract double get1Value(int index);
}
