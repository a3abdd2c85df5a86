/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A change of a readable field. */
public class X3DFieldEvent extends java.util.EventObject
{
    private final double time;
    private final Object data;

    public X3DFieldEvent(Object source, double time, Object data)
    {
        super(source);
        this.time = time;
        this.data = data;
    }

    public double getTime()
    {
        return time;
    }

    public Object getData()
    {
        return data;
    }
}
