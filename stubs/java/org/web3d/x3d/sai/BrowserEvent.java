/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A change of the browser's state. */
public class BrowserEvent extends java.util.EventObject
{
    private final int id;

    public BrowserEvent(Object source, int id)
    {
        super(source);
        this.id = id;
    }

    /** 0 initialized, 1 shutdown, 2 URL error, 10 connection error. */
    public int getID()
    {
        return id;
    }
}
