/*
 * Stand-in for the VRML EAI Java API (vrml.eai.field), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai.field;

public abstract class EventOutMFColor extends EventOut
{
    protected EventOutMFColor()
    {
    }

    public abstract int size();
    public abstract float[][] getValue();
    public abstract void getValue(float[][] value);
    public abstract void getValue(float[] value);
    public abstract float[] get1Value(int idx);
    public abstract void get1Value(int idx, float[] value);
}
