/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI SFVec2d type. */
public interface SFVec2d extends X3DField
{
    void getValue(double[] value);
    void setValue(double[] value);
}
