/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** Hears the changes of a readable field. */
public interface X3DFieldEventListener
{
    void readableFieldChanged(X3DFieldEvent event);
}
