/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai.geometry3d), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai.geometry3d;

import org.web3d.x3d.sai.*;

/** The SAI Box type. */
public interface Box extends X3DGeometryNode
{
    void getSize(float[] value);
    boolean getSolid();
    void setSize(float[] value);
    void setSolid(boolean value);
}
