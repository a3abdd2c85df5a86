/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFDouble type. */
public interface MFDouble extends MField
{
    double get1Value(int index);
    void getValue(double[] dest);
    void set1Value(int index, double doubleVal);
    void setValue(int size, double[] value);
}
