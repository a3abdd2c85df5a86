/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFColorRGBA type. */
public interface MFColorRGBA extends MField
{
    void get1Value(int index, float[] dest);
    void getValue(float[] dest);
    void getValue(float[][] dest);
    void set1Value(int index, float[] value);
    void setValue(int size, float[] value);
    void setValue(int size, float[][] value);
}
