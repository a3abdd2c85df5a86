/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai.scripting), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai.scripting;

import org.web3d.x3d.sai.*;

/** The SAI Script type. */
public interface Script extends X3DNode
{
    int getNumUrls();
    void getUrl(String[] url);
    void setUrl(String[] url);
}
