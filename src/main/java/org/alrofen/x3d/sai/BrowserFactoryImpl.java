/*
 * Supplies X3D browsers through the SAI factory interface and supports only a network connection
 * given an address and port. Component creation and both applet-based lookups always throw
 * NotSupportedException.
 */
package org.alrofen.x3d.sai;

import java.net.UnknownHostException;
import java.util.Map;

import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.NoSuchBrowserException;
import org.web3d.x3d.sai.NotSupportedException;
import org.web3d.x3d.sai.X3DComponent;

public class BrowserFactoryImpl implements org.web3d.x3d.sai.BrowserFactoryImpl
{
    public X3DComponent createComponent(Map rendererData) 
        throws NotSupportedException
    {
        // Embedded rendering components are not offered, whatever rendererData holds.
        throw new NotSupportedException();
    }
    
    public org.web3d.x3d.sai.ExternalBrowser getBrowser(java.applet.Applet X3DInterfaceProvider) 
        throws NotSupportedException, NoSuchBrowserException, ConnectionException
    {
        throw new NotSupportedException();
    }
    
    public org.web3d.x3d.sai.ExternalBrowser getBrowser(java.applet.Applet X3DInterfaceProvider, 
                                              java.lang.String hostName, 
                                              int portNumber) 
        throws NotSupportedException, NoSuchBrowserException, ConnectionException
    {
    	throw new NotSupportedException();
    }
    
    public org.web3d.x3d.sai.ExternalBrowser getBrowser(java.net.InetAddress internetAddress, 
                                         int portNumber) 
        throws NotSupportedException, NoSuchBrowserException, 
        UnknownHostException, ConnectionException
    {
        // The only supported route: it hands the address and port straight to the network
        // ExternalBrowser with no checks here, so a null address or an out-of-range port is left
        // to that constructor.
        return new org.alrofen.x3d.sai.net.ExternalBrowser(internetAddress, 
                                                                  portNumber);
    }
}
