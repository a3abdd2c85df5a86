/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFColor type. */
public interface MFColor extends MField
{
    void get1Value(int index, float[] color);
    void getValue(float[] color);
    void getValue(float[][] color);
    void set1Value(int index, float[] color);
    void setValue(int count, float[] color);
    void setValue(int count, float[][] color);
}
