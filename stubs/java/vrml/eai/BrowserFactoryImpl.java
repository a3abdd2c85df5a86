/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

import java.applet.Applet;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** What a browser maker provides to connect to its browser. */
public interface BrowserFactoryImpl
{
    VrmlComponent createComponent(String[] params);

    Browser getBrowser(Applet applet);

    Browser getBrowser(Applet applet, String frameName, int index);

    Browser getBrowser(InetAddress address, int port) throws UnknownHostException;
}
