/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI X3DField type. */
public interface X3DField
{
    void addX3DEventListener(X3DFieldEventListener listener);
    X3DFieldDefinition getDefinition();
    Object getUserData();
    boolean isReadable();
    boolean isWritable();
    void removeX3DEventListener(X3DFieldEventListener listener);
    void setUserData(Object userData);
}
