package org.alrofen.Hermes;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A Hermes client.<P>
 * Unlike the server API, this is pretty simple.
 *
 * @see Server
 * @see Connection
 */
public final class Client extends TCPCommunicator
{
    /**
     * Both stay unset (null and 0) until setAddress() and setPort() are called. open() uses
     * whatever values they hold at that moment.
     */
    private InetAddress _remoteAddress = null;
    private int _remotePort = 0;


    public void finalize()
    {
        super.finalize();
    }

    /*---------------------------------------------------------------------------*/

    /**
     * Get the remote address.
     * @see #setAddress()
     */
    public final InetAddress address()
    {
        return _remoteAddress;
    }

    /**
     * Set the remote address.
     * @see #address()
     */
    public final void setAddress(InetAddress remoteAddress)
    {
        _remoteAddress = remoteAddress;
    }

    /**
     * Get the remote port.
     * @see #setPort()
     */
    public final int port()
    {
        return _remotePort;
    }

    /**
     * Set the remote port.
     * @see #port()
     */
    public final void setPort(int port)
    {
        _remotePort = port;
    }

    /**
     * Actually connect to the server.
     * @exception IOException on error.
     */
    public final void open() throws IOException
    {
	// When the user calls this method repeatedly we
	// want to clean up the previous connection first:
	if(_socket!=null)
	    _socket.close();

	// The address and port are read only here. Changing them afterwards affects the next open(),
	// not a connection that is already open.
	_socket = new Socket(_remoteAddress, _remotePort);

	_os = _socket.getOutputStream();
	_is = _socket.getInputStream();

	// Created last, after both streams of the new socket have been assigned.
	_tcpIs = new TCPInputStream(this);
    }
}    // Client
