/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai.shape), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai.shape;

import org.web3d.x3d.sai.*;

/** The SAI Shape type. */
public interface Shape extends X3DNode
{
    X3DNode getAppearance();
    X3DNode getGeometry();
    void setAppearance(X3DAppearanceNode value);
    void setAppearance(X3DProtoInstance value);
    void setGeometry(X3DGeometryNode value);
    void setGeometry(X3DProtoInstance value);
}
