/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFVec4d type. */
public interface MFVec4d extends MField
{
    void get1Value(int index, double[] value);
    void getValue(double[] value);
    void getValue(double[][] value);
    void set1Value(int index, double[] value);
    void setValue(int size, double[] value);
    void setValue(int size, double[][] value);
}
