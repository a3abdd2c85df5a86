/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A browser, as scripts and external programs see it. */
public interface Browser
{
    X3DScene createScene(ProfileInfo profile, ComponentInfo[] components);
    X3DScene createX3DFromStream(java.io.InputStream stream) throws java.io.IOException;
    X3DScene createX3DFromString(String x3d);
    X3DScene createX3DFromURL(String[] url);
    java.util.Map getBrowserProperties();
    ComponentInfo getComponent(String name, int level);
    float getCurrentFrameRate();
    float getCurrentSpeed();
    String getDescription();
    X3DExecutionContext getExecutionContext();
    String getName();
    ProfileInfo getProfile(String name);
    java.util.Map getRenderingProperties();
    ComponentInfo[] getSupportedComponents();
    ProfileInfo[] getSupportedProfiles();
    String getVersion();
    X3DScene importDocument(org.w3c.dom.Node xmlNode);
    void loadURL(String[] url, java.util.Map parameters);
    void print(Object obj);
    void println(Object obj);
    void replaceWorld(X3DScene scene);
    void setDescription(String description);
}
