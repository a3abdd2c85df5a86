package org.alrofen.Hermes;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Server accepting TCP connections.
 * Creates clients on the server side when they have connected.
 */
public final class Server
{
  /**
   * Passed to setSoTimeout, where zero means block with no time limit.
   */
  public static final int WAIT_INFINITE = 0;
  public static final int DONT_WAIT = 1;
 
  private InetAddress  _address;
  private int          _port;
  private ServerSocket _socket;
  private Client       _client;
  
  public Server()
  {
  	_address   = null;
  	_port      = 0;
  	_socket = null;
  	_client = null;
  }
  
  /**
   * Finalizer.
   * Closes the server.
   */
  public final void finalize()
  {
    try {
      close();
    } catch (Throwable t) {} // Ignore errors
  }
  
  /**
   * Returns the local address this server is bound to or will bind to.
   * @return The local address, or null for any address.
   */
  public final InetAddress address()
  {
  	return _address;
  }
  /**
   * Sets the local address this server should bind to on the next open.
   * @param address The local address, or null for any address.
   */
  public final void setAddress(InetAddress address)
  {
  	_address = address;
  }
  
  /**
   * Returns the port number this server is using or will try to use.
   * Returns the actual port number that the underlying ServerSocket is using
   * after this server has been opened.
   * @return The port number this server is using or will try to use.
   */
  public final int port()
  {
  	return _port;
  }
  /**
   * Sets the port number this server should use.
   * This function actually sets the port value which will be used for the next
   * implicit or explicit <code>open()</code> call.
   * @param port The port value to use for this server.
   */
  public final void setPort(int port)
  {
  	_port = port;
  }

  public final void open() throws IOException
  {
    // Reopening drops any previous listening socket so that only one ServerSocket is held at a
    // time.
    if (_socket != null) {
      _socket.close();
    }
    // A port of zero lets the system pick a free port, and a null address binds to all local
    // interfaces; a backlog of zero leaves the queue length to the system default.
    _socket = new ServerSocket(_port,0,_address);
   	// Stores the port actually bound, so after opening on port zero, port() reports the real port
   	// number.
   	_port = _socket.getLocalPort();
  }

  public final void close() throws IOException
  {
    if (_socket != null) {
      _socket.close();
    }
    _socket = null;
  }
  
  /**
   * Waits for a client connection.
   * After execution of this function, this Server can send an incoming
   * Communicator to another thread by executing the
   * <code>getClient</code> function.
   * @exception IOException on network communication error.
   * @see #getClient()
   * @see Communicator
   */
  public final void waitForClient() throws IOException
  {
    // A connection accepted earlier and not yet fetched by getClient is kept and not replaced.
    if( _client != null) return;
    _client = new Client(_socket.accept());
 	}

  /**
   * Waits a certain time for a client connection.
   * After execution of this function, this Server can send an incoming
   * Communicator to another thread by executing the
   * <code>getClient</code> function.
   * @param timeout The timeout time in milliseconds.
   * @return true if a client is waiting, false if the wait timed out.
   * @exception IOException on network communication error.
   * @see #getClient()
   * @see Communicator
   */
  public final boolean waitForClient(int timeout) throws IOException
  {
  	try {
  	  if ( _client!=null) return true;
  	  // The timeout applies only to this accept; it is reset to infinite afterwards so that later
  	  // blocking accepts wait indefinitely.
  	  _socket.setSoTimeout(timeout);
  	  _client = new Client(_socket.accept());
  	  _socket.setSoTimeout(WAIT_INFINITE);
  	  return true;
  	} catch( InterruptedIOException e) {
  	  // A timeout skips the reset line above, so the timeout is reset here.
  	  _socket.setSoTimeout(WAIT_INFINITE);
  	  return false;
  	}
 	}

  
  /**
   * Returns a Client connection.
   * Blocks until a connection has been established.
   * Returns the waiting connection if waitForClient() has been previously
   * executed.
   * @return The new Client connection.
   * @exception IOException on network communication error.
   * @see #waitForClient()
   * @see #waitForClient(int)
   * @see Client
   */
  public final Client getClient() throws IOException
  {
    // Hands over a pending connection exactly once and clears it, so the next call accepts a new
    // one.
    Client client;
    if(_client == null){
      client = new Client(_socket.accept());
    } else {
    	client = _client;
    	_client = null;
    }
    return client;
  }
  
  /**
   * Server-side end of an accepted connection; its socket is already connected when constructed.
   */
  public static class Client extends TCPCommunicator
  {
    public Client(Socket socket) throws IOException
    {
      super(socket);
    }

    /**
     * Finalizer.
     * Closes the Communicator.
     */
    public final void finalize()
    {
      super.finalize();
    }
    
    /**
     * Does nothing, the socket of an accepted client is already connected.
     * @see org.alrofen.Hermes.Communicator#open()
     */
    public final void open() throws IOException
	{
      // nothing
	}
  }
}
