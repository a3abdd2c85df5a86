/*
 * An event sent as an introduction, carrying a protocol name, a client name, a major and a minor
 * version, and the sender's user, host and operating system names. The four-argument constructor
 * fills the last three from system properties and the local host lookup. The no-argument one,
 * which EventType.create uses for received events, leaves every field null or 0 until getFields
 * fills it.
 */
package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A Hermes hello event.
 *
 * @see Event
 */
public final class HelloEvent extends Event
{
    public static final short TYPE_ID = 8;

    private String _protocol = null;
    private String _client = null;
    private short  _versionMajor = 0;
    private short  _versionMinor = 0;
    private String _user = null;
    private String _host = null;
    private String _system = null;

    public HelloEvent()
    {
    }

    public HelloEvent(String protocol, String client,
                      short versionMajor, short versionMinor)
    {
        _protocol = protocol;
        _client = client;
        _versionMajor = versionMajor;
        _versionMinor = versionMinor;
        // user.name and os.name come from the JVM's system properties and may be null if unset.
        // addFieldString writes null as count 0.
        _user = System.getProperty("user.name");
        try
        {
            // If the local host name cannot be resolved, the exception is swallowed and _host
            // stays null, which is then sent as a zero-length string.
            _host = InetAddress.getLocalHost().getHostName();
        }
        catch(UnknownHostException e)
        {
            // no host name
        }
        _system = System.getProperty("os.name");
    }

    /**
     * Get the protocol.
     * @see #setProtocol()
     */
    public final String protocol()
    {
        return _protocol;
    }

    public final void setProtocol(String protocol)
    {
        _protocol = protocol;
    }

    /**
     * Get the client.
     * @see #setClient()
     */
    public final String client()
    {
        return _client;
    }

    public final void setClient(String client)
    {
        _client = client;
    }

    /**
     * Get the major version.
     * @see #setVersionMajor()
     */
    public final short versionMajor()
    {
        return _versionMajor;
    }

    public final void setVersionMajor(short versionMajor)
    {
        _versionMajor = versionMajor;
    }

    /**
     * Get the minor version.
     * @see #setVersionMinor()
     */
    public final short versionMinor()
    {
        return _versionMinor;
    }

    public final void setVersionMinor(short versionMinor)
    {
        _versionMinor = versionMinor;
    }

    /**
     * Get the user.
     * @see #setUser()
     */
    public final String user()
    {
        return _user;
    }

    public final void setUser(String user)
    {
        _user = user;
    }

    /**
     * Get the host.
     * @see #setHost()
     */
    public final String host()
    {
        return _host;
    }

    public final void setHost(String host)
    {
        _host = host;
    }

    /**
     * Get the system.
     * @see #setSystem()
     */
    public final String system()
    {
        return _system;
    }

    public final void setSystem(String system)
    {
        _system = system;
    }


    public static final short ID()
    {
        return TYPE_ID;
    }

    public final EventType type()
    {
        return Event._type_HelloEvent;
    }

    protected final void addFields(DataOutputStream dout) throws IOException
    {
        super.addFields(dout);
        // Wire order is the base type and sender IDs, then protocol and client, then major and
        // minor version as shorts, then user, host and system. getFields reads in the same order.
        // A null or empty string goes out as count 0 and comes back as null.
        addFieldString(dout, _protocol);
        addFieldString(dout, _client);
        dout.writeShort(_versionMajor);
        dout.writeShort(_versionMinor);
        addFieldString(dout, _user);
        addFieldString(dout, _host);
        addFieldString(dout, _system);
    }

    protected final void getFields(DataInputStream din) throws IOException
    {
        super.getFields(din);
        _protocol = getFieldString(din);
        _client = getFieldString(din);
        _versionMajor = din.readShort();
        _versionMinor = din.readShort();
        _user = getFieldString(din);
        _host = getFieldString(din);
        _system = getFieldString(din);
    }

}    // HelloEvent
