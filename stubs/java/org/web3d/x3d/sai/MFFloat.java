/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFFloat type. */
public interface MFFloat extends MField
{
    float get1Value(int index);
    void getValue(float[] dest);
    void set1Value(int index, float floatVal);
    void setValue(int size, float[] value);
}
