/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** A browser that an external program connects to. */
public interface ExternalBrowser extends Browser
{
    void addBrowserListener(BrowserListener listener);
    void beginUpdate();
    void dispose();
    void endUpdate();
    void pauseRender();
    void removeBrowserListener(BrowserListener listener);
    void startRender();
    void stopRender();
}
