/*
 * Supplies browser connections for the external authoring interface factory, but only over the
 * network. The component lookup and both applet-based lookups throw NotSupportedException with a
 * message naming the call. The address-and-port lookup builds a networked Browser, which opens its
 * connection inside its own constructor.
 */
package org.alrofen.vrml.eai;

import java.applet.Applet;
import java.net.InetAddress;
import java.net.UnknownHostException;

import vrml.eai.Browser;
import vrml.eai.ConnectionException;
import vrml.eai.NoSuchBrowserException;
import vrml.eai.NotSupportedException;
import vrml.eai.VrmlComponent;

public final class BrowserFactoryImpl implements vrml.eai.BrowserFactoryImpl
{
    public final VrmlComponent createComponent(String params[])
        throws NotSupportedException
    {
        throw new NotSupportedException("BrowserFactoryImpl.createComponent" +
                                        "(String[] params) not supported by Instant Reality EAI implementation");
    }

    public final Browser getBrowser(Applet applet)
        throws NotSupportedException, NoSuchBrowserException, ConnectionException
    {
        throw new NotSupportedException("BrowserFactoryImpl.getBrowser(Applet applet) " +
                                        "not supported by Instant Reality EAI implementation");
    }

    public final Browser getBrowser(Applet applet, String frameName, int id)
        throws NotSupportedException, NoSuchBrowserException, ConnectionException
    {
        throw new NotSupportedException("BrowserFactoryImpl.getBrowser(Applet applet, String frameName, int index) " +
                                        "not supported by Instant Reality EAI implementation");
    }

    public final Browser getBrowser(InetAddress address, int port)
        throws NotSupportedException, NoSuchBrowserException, UnknownHostException, ConnectionException
    {
        // A failed connection shows up here as the ConnectionException thrown by the Browser
        // constructor, after that constructor has already called dispose.
        return new org.alrofen.vrml.eai.net.Browser(address, port);
    }
}
