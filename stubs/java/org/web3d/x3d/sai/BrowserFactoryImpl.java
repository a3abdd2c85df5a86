/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** What a browser maker provides to connect to its browser. */
public interface BrowserFactoryImpl
{
    X3DComponent createComponent(java.util.Map rendererData);
    ExternalBrowser getBrowser(java.applet.Applet X3DInterfaceProvider);
    ExternalBrowser getBrowser(java.applet.Applet X3DInterfaceProvider, String hostName, int portNumber);
    ExternalBrowser getBrowser(java.net.InetAddress internetAddress, int portNumber) throws java.net.UnknownHostException;
}
