/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFVec3f type. */
public interface MFVec3f extends MField
{
    void get1Value(int index, float[] value);
    void getValue(float[] value);
    void getValue(float[][] value);
    void set1Value(int index, float[] value);
    void setValue(int size, float[] value);
    void setValue(int size, float[][] value);
}
