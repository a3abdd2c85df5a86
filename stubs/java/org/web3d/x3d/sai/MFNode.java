/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFNode type. */
public interface MFNode extends MField
{
    X3DNode get1Value(int index);
    void getValue(X3DNode[] dest);
    void set1Value(int index, X3DNode reference);
    void setValue(int size, X3DNode[] value);
}
