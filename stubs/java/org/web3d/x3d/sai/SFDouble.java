/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI SFDouble type. */
public interface SFDouble extends X3DField
{
    double getValue();
    void setValue(double value);
}
