/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai.shape), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai.shape;

import org.web3d.x3d.sai.*;

/** The SAI Material type. */
public interface Material extends X3DNode
{
    float getAmbientIntensity();
    void getDiffuseColor(float[] value);
    void getEmissiveColor(float[] value);
    float getShininess();
    void getSpecularColor(float[] value);
    float getTransparency();
    void setAmbientIntensity(float value);
    void setDiffuseColor(float[] value);
    void setEmissiveColor(float[] value);
    void setShininess(float value);
    void setSpecularColor(float[] value);
    void setTransparency(float value);
}
