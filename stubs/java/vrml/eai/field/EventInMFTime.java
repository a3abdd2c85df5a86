/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventInMFTime extends EventIn
{
    protected EventInMFTime()
    {
    }

    public abstract void setValue(double[] value);
    public abstract void set1Value(int index, double value);
}
