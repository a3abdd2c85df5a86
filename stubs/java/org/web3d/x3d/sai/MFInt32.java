/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFInt32 type. */
public interface MFInt32 extends MField
{
    int get1Value(int index);
    void getValue(int[] dest);
    void set1Value(int index, int intVal);
    void setValue(int size, int[] value);
}
