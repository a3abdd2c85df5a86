package org.alrofen.Hermes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Abstract class for Communicators that use TCP as network protocol.
 */
public abstract class TCPCommunicator implements Communicator
{
  protected Socket _socket;
  protected OutputStream _os;
  protected InputStream _is;
  /**
   * Wraps _is so that the single byte read ahead by waitForData is delivered first; callers get
   * this stream, not _is.
   */
  protected InputStream _tcpIs;
  
  /**
   * InputStream that first returns the byte read ahead by
   * <code>waitForData</code> and then continues with the socket stream.
   */
  protected static class TCPInputStream extends InputStream
  {
    private final TCPCommunicator cm;
    
    protected TCPInputStream(TCPCommunicator com)
    {
      cm = com;
    }
      
    public final int available() throws IOException
    {
      // Counts the read-ahead byte, which is no longer in the socket stream.
      int ba = cm._is.available();
      if (cm._bufferFlag)
      	ba++;
      return ba;
    }

    public final int read() throws IOException
    {
      if (cm._bufferFlag) {
        cm._bufferFlag = false;
        // Masked to 0..255 so a byte such as -1 is not mistaken for end of stream.
        return cm._buffer[0] & 0xFF;
      }
      return cm._is.read();
    }

    public final int read(byte[] b) throws IOException
    {
      int n=b.length;
      if (n<=0)
        return 0;
      if (cm._bufferFlag) {
        cm._bufferFlag = false;
        b[0] = cm._buffer[0];
        // If the socket has reached end of stream, the buffered byte alone is still reported as
        // one byte read.
        int r = cm._is.read(b,1,n-1);
        if (r>=0) {
          return r + 1;
        } else {
          return 1;
        }
      }
      return cm._is.read(b);
    }

    public final int read(byte[] b, int off, int len) throws IOException
    {
      if (len<=0)
        return 0;
      if (cm._bufferFlag) {
        cm._bufferFlag = false;
        // A null array is not filled with the buffered byte but is still handed on to the socket
        // stream.
        if (b!=null)
          b[off] = cm._buffer[0];
        int r = cm._is.read(b,off+1,len-1);
        if (r>=0) {
          return r + 1;
        } else {
          return 1;
        }
      }
      return cm._is.read(b,off,len);
    }

    public final long skip(long n) throws IOException
    {
      if (n<=0)
        return 0;
      if (cm._bufferFlag) {
        cm._bufferFlag = false;
        // The buffered byte counts as one skipped byte; for example, skipping 5 skips 4 more from
        // the socket.
        long r = cm._is.skip(n-1);
        if (r>=0) {
          return r + 1;
        } else {
          return 1;
        }
      }
      return cm._is.skip(n);
    }  
  }
  
  /**
   * Holds at most one read-ahead byte, and it is valid only while _bufferFlag is set.
   */
  private byte[] _buffer;
  private boolean _bufferFlag;

  /**
   * Class constructor.
   */
  public TCPCommunicator()
  {
    _buffer = new byte[1];
    _bufferFlag = false;
    _socket = null;
  }

  /**
   * Class constructor.
   * Takes a Socket as argument for the socket of this communicator.
   * @param socket The socket of this Communicator.
   * @exception IOException on network communication error.
   */
  public TCPCommunicator(Socket socket) throws IOException
  {
    _buffer = new byte[1];
    _bufferFlag = false;
    _socket = socket;
    _os = _socket.getOutputStream();
    _is = _socket.getInputStream();
    _tcpIs = new TCPInputStream(this);
  }
  
  /**
   * Finalizer.
   * Closes the Communicator.
   */
  public void finalize()
  {
    try {
      close();
    } catch (Throwable t) {} // Ignore errors
  }
  
  public final InetAddress remoteAddress()
  {
    return _socket.getInetAddress();
  }
  public final int remotePort()
  {
    return _socket.getPort();
  }
  public final InetAddress localAddress()
  {
    return _socket.getLocalAddress();
  }
  public final int localPort()
  {
    return _socket.getLocalPort();
  }

  /**
   * Sets whether small amounts of data should be sent without buffering.
   * @param t True, if small amounts should be sent immediately, otherwise false.
   * @exception SocketException on error in underlying Socket.
   */
  public final void setTcpNoDelay(boolean t) throws SocketException
  {
  	_socket.setTcpNoDelay(t);
  }
  /**
   * Returns whether small amounts of data are sent without buffering.
   * @return True, if small amounts are sent immediately, otherwise false.
   * @exception SocketException on error in underlying Socket.
   */
  public final boolean getTcpNoDelay() throws SocketException
  {
    return _socket.getTcpNoDelay();
  }

  /**
   * "Closes" the Communicator.
   * Closes connection used by underlying Socket.
   * @exception IOException on network communication error.
   */
  public final void close() throws IOException
  {
    if (_socket != null) {
      _socket.close();
    }
    // Clearing the streams makes later use after close fail at once, because they are null.
    _socket = null;
    _os = null;
    _is = null;
    _tcpIs = null;
  }
  
  /**
   * Opens the connection for the Communicator.
   * This function can be overwritten by descend classes.
   * May be obligatory for descend classes.
   * @exception IOException on network communication error.
   */
  public abstract void open() throws IOException;

  /**
   * Returns the OutputStream of the Communicator.
   * @return The OutputStream.
   * @exception IOException on network communication error.
   */
  public final OutputStream getOutputStream() throws IOException
  {
    return _os;
  }
  /**
   * Returns the InputStream of the Communicator.
   * @return The InputStream.
   * @exception IOException on network communication error.
   */
  public final InputStream getInputStream() throws IOException
  {
    return _tcpIs;
  }

  /**
   * Blocks until data is available by reading one byte ahead.
   * The byte is kept and returned by the InputStream of this Communicator.
   * @exception IOException on network communication error.
   */
  public final void waitForData() throws IOException
  {
	  // A byte already read ahead means data is available, so no further read is needed.
	  if ( _bufferFlag) return;
	  int n = _is.read(_buffer);
	  // At end of stream read returns -1, which leaves the flag clear, so no byte is reported as
	  // pending.
	  if ( n==1) _bufferFlag = true;
  }

  /**
   * Waits for data for the given amount of time.
   * This function blocks until new data is available or the timeout runs out.
   * May return immediatly if there already is data available.
   * @param timeout The timeout time in milliseconds.
   * @return true if the wait ended before the timeout,
   *         false if the time out ran out.
   * @exception IOException on network communication error.
   */
  public final boolean waitForData(int timeout) throws IOException
  {
  	try {
  		if ( _bufferFlag) return true;
 		  // The timeout applies only to this read; if it expires, the catch resets it and returns
 		  // false.
 		  _socket.setSoTimeout(timeout);
  		int n = _is.read(_buffer);
	    if ( n==1) _bufferFlag = true;
  		_socket.setSoTimeout(Server.WAIT_INFINITE);
  		return true;
  	} catch( InterruptedIOException e) {
  		_socket.setSoTimeout(Server.WAIT_INFINITE);
  		return false;
  	}
  }
}
