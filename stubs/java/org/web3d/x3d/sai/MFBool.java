/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFBool type. */
public interface MFBool extends MField
{
    boolean get1Value(int index);
    void getValue(boolean[] value);
    void set1Value(int index, boolean value);
    void setValue(int count, boolean[] value);
}
