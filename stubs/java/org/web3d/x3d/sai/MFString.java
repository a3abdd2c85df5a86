/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFString type. */
public interface MFString extends MField
{
    String get1Value(int num);
    void getValue(String[] value);
    void set1Value(int num, String value);
    void setValue(int size, String[] value);
}
