package org.alrofen.Hermes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * Multicast communicator class.
 * Multicasts support an IP multicast communications channel. These can
 * be very efficient for 1-multiple and multiple-multiple message
 * communications over IP, and allow hosts to join and leave groups. 
 * Multicasts use the IP addressing scheme and ports. A common port
 * for multicast groups is 4711, and public, non-assigned IP addresses
 * to the range 224.0.0.0 to 239.255.255.255 should be used such as:
 * <p><blockquote><code>Multicast com = new Multicast();
 * com.setAddress(InetAddress.getByName(`224.12.12.12'));
 * com.setPort(4711);
 * </code></blockquote><p>
 * Multicasts uses UDP to send packets, and much as the same caveats as
 * for using UDP packets apply to multicasts.
 * Multiple multicasts can be opened on the same address/port.
 * 
 * @see DatagramSocket
 * @see DatagramPacket
 * @see MulticastSocket
 */

public class Multicast implements Communicator
{
    /**
     * Default constructor.
     * Default TTL for the communicator is 2.
     * @see Communicator
     */

    public Multicast() {
	_ttl = 2;
	_remoteAddress = null;
	try {
	    // The local host address is the default outgoing interface. If that lookup fails, null
	    // leaves the system default.
	    _interfaceAddress = InetAddress.getLocalHost();
	} catch (UnknownHostException e) {
	    _interfaceAddress = null;
	}
	_remotePort = 0;
	_socket = null;
	// One datagram fits here at a time. A longer datagram is cut to 8192 bytes and the rest is
	// lost.
	_buffer = new byte[8192];
	_bufferOff = 0;
	_bufferLen = 0;
	// One packet is reused for every receive, so senderAddress reflects only the latest datagram.
	_datagram = new DatagramPacket(_buffer, _buffer.length);
    }

    /**
     * Multicast resource reclaimation.
     * @see Object#finalize
     */

    public void finalize() {
	try {
	    close();
	} catch (Throwable t) {}
    }

    /** @see Communicator#address
     */

    public InetAddress address() {
	return _remoteAddress;
    }

    /** @see Communicator#setAddress
     */

    public void setAddress(InetAddress remoteAddress) {
	_remoteAddress = remoteAddress;
    }

    /** @see Communicator#port
     */

    public int port() {
	return _remotePort;
    }

    /** @see Communicator#setPort
     */

    public void setPort(int remotePort) {
	_remotePort = remotePort;
    }

    /**
     * Returns the TTL of the multicast communication.
     * @return the communication TTL
     * @see #setTtl(int)
     */

    public int ttl() {
	return _ttl;
    }

    /**
     * Sets the TTL of the multicast communication.
     * <br><b>Warning:</b> Must be called before open() is called.
     * @param ttl the communication TTL
     * @see #ttl()
     */

    public void setTtl(int ttl) {
	_ttl = ttl;
    }

    /**
     * Returns the interface routing address.
     * An interface address of null means use the default interface.
     * @return the interface routing address
     * @see #setInterfaceAddress
     * @see MulticastSocket#setInterface
     */

    public InetAddress interfaceAddress() {
	return _interfaceAddress;
    }

    /**
     * Sets the interface routing address.
     * An interface address of null means use the default interface.
     * <br><b>Warning:</b> Must be called before open() is called.
     * @param interfaceAddress the interface routing address
     * @see #interfaceAddress
     * @see MulticastSocket#setInterface
     */

    public void setInterfaceAddress(InetAddress interfaceAddress) {
	_interfaceAddress = interfaceAddress;
    }

    /**
     * Returns the sender address of the last received packet.
     * @return the last sender's address
     */

    public InetAddress senderAddress() {
	return _datagram.getAddress();
    }

    /** @see Communicator#open
     */

    public void open() throws IOException {
	// Reopening closes the earlier socket first so it is not left bound.
	if (_socket != null)
	    _socket.close();
	// The socket is bound to the group port, so one port serves both for receiving and as the
	// destination of sends.
	_socket = new MulticastSocket(_remotePort);
	// Interface and TTL are set before joining so the join uses the chosen interface; null keeps
	// the default interface.
	if (_interfaceAddress != null)
	    _socket.setInterface(_interfaceAddress);
	// Only the low 8 bits of the TTL survive the cast, e.g. 258 becomes 2.
	_socket.setTTL((byte)_ttl);
	_socket.joinGroup(_remoteAddress);
    }

    /** @see Communicator#close
     */

    public void close() throws IOException {
	if (_socket != null)
	    _socket.close();
	_socket = null;
    }

    /** @see Sender#getOutputStream
     */

    public OutputStream getOutputStream() throws IOException {
	return new MulticastOutputStream(this);
    }

    /** @see Receiver#getInputStream
     */

    public InputStream getInputStream() throws IOException {
	return new MulticastInputStream(this);
    }

    /** @see Communicator#waitForData
     */

    public void waitForData() throws IOException {
	// A receive happens only once the previous datagram is fully consumed. Leftover bytes already
	// count as data.
	if (_bufferLen <= 0) {
	    _bufferOff = 0;
	    // receive shrinks the packet length to the datagram just read. Without this reset, one
	    // short datagram would cap the size of every later one.
	    _datagram.setLength(_buffer.length);
	    _socket.receive(_datagram);
	    _bufferLen = _datagram.getLength();
	}
    }

    /** @see Communicator#waitForData
     */

    public boolean waitForData(int millis) throws IOException {
	try {
	    if (_bufferLen <= 0) {
		_bufferOff = 0;
		_datagram.setLength(_buffer.length);
		// The timeout applies to this receive only. Setting WAIT_INFINITE afterwards restores
		// blocking receives for later callers.
		_socket.setSoTimeout(millis);
		_socket.receive(_datagram);
		_socket.setSoTimeout(Server.WAIT_INFINITE);
		_bufferLen = _datagram.getLength();
	    }
	    return true;
	} catch (InterruptedIOException e) {
	    // restore blocking receives after a timeout
	    _socket.setSoTimeout(Server.WAIT_INFINITE);
	    // Nothing was received, so _bufferLen stays 0 and the next call receives afresh.
	    return false;
	}
    }

    /*
     * Protected data
     */

    protected int _ttl;
    protected InetAddress _remoteAddress;
    protected InetAddress _interfaceAddress;
    protected int _remotePort;
    protected MulticastSocket _socket;
    /**
     * _buffer from _bufferOff for _bufferLen bytes is the unread rest of the last datagram. Every
     * input stream of this communicator shares it.
     */
    protected byte _buffer[];
    protected int _bufferOff;
    protected int _bufferLen;
    protected DatagramPacket _datagram;

    /*
     * Protected types
     */

    /** Multicast output stream class.
       This wraps output buffers and sends them as UDP packets.
     */

    protected static class MulticastOutputStream extends OutputStream {
	/** Create an output stream.
	   @param mc the multicast communicator owner
	 */

	protected MulticastOutputStream(Multicast mc) {
	    _mc = mc;
	}

	/** @see java.io.OutputStream#write(byte[])
	 */

	public void write(byte b[]) throws IOException {
	    DatagramPacket datagram;
	    datagram = new DatagramPacket(b,
					  b.length,
					  _mc._remoteAddress,
					  _mc._remotePort);
	    // Each write becomes exactly one datagram to the group address and port. Nothing is
	    // buffered, and open must have been called first.
	    _mc._socket.send(datagram);
	}

	/** Rarely used, but easy to implement.
	   @see java.io.OutputStream#write(byte[],int,int)
	 */

	public void write(byte b[], int off, int len) throws IOException {
	    byte tmp[] = new byte[len];
	    System.arraycopy(b, off, tmp, 0, len);
	    DatagramPacket datagram = new DatagramPacket(tmp,
							 len,
							 _mc._remoteAddress,
							 _mc._remotePort);
	    _mc._socket.send(datagram);
	}

	/** Rarely used, but easy to implement.
	   @see java.io.OutputStream#write(int)
	 */

	public void write(int b) throws IOException {
	    byte a[] = new byte[] { (byte)b };
	    DatagramPacket datagram = new DatagramPacket(a,
							 1,
							 _mc._remoteAddress,
							 _mc._remotePort);
	    _mc._socket.send(datagram);
	}

	/*
	 * private data
	 */

	private Multicast _mc;
    }

    /** Multicast input stream class.
       This wraps the datagram receive method.
     */

    protected static class MulticastInputStream extends InputStream {
	/** Create an input stream.
	   @param mc the multicast communicator owner
	 */

	protected MulticastInputStream(Multicast mc) {
	    _mc = mc;
	}

	/** @see java.io.InputStream#available
	 */

	public int available() throws IOException {
	    // This counts only the unread bytes of the current datagram. A result of 0 says nothing
	    // about datagrams waiting at the socket.
	    return _mc._bufferLen;
	}

	/** @see java.io.InputStream#read()
	 */

	public int read() throws IOException {
	    if (_mc._bufferLen <= 0) {
		_mc._bufferOff = 0;
		_mc._datagram.setLength(_mc._buffer.length);
		_mc._socket.receive(_mc._datagram);
		_mc._bufferLen = _mc._datagram.getLength();
		// A zero-length datagram reads as end of stream, though later datagrams can still be
		// received.
		if (_mc._bufferLen <= 0)
		    return -1;
	    }
	    _mc._bufferLen--;
	    return _mc._buffer[_mc._bufferOff++] & 0xff;
	}

	/** @see java.io.InputStream#read(byte[])
	 */

	public int read(byte b[]) throws IOException {
	    int len = b.length;
	    if (_mc._bufferLen <= 0) {
		_mc._bufferOff = 0;
		_mc._datagram.setLength(_mc._buffer.length);
		_mc._socket.receive(_mc._datagram);
		_mc._bufferLen = _mc._datagram.getLength();
	    }
	    // A read never spans datagrams, e.g. with 100 bytes left and a 500-byte array, 100 is
	    // returned. A zero-length datagram returns 0.
	    if (len > _mc._bufferLen)
		len = _mc._bufferLen;
	    System.arraycopy(_mc._buffer, _mc._bufferOff, b, 0, len);
	    _mc._bufferOff += len;
	    _mc._bufferLen -= len;
	    return len;
	}

	/** @see java.io.InputStream#read(byte[],int,int)
	 */

	public int read(byte b[], int off, int len) throws IOException {
	    if (_mc._bufferLen <= 0) {
		_mc._bufferOff = 0;
		_mc._datagram.setLength(_mc._buffer.length);
		_mc._socket.receive(_mc._datagram);
		_mc._bufferLen = _mc._datagram.getLength();
	    }
	    if (len > _mc._bufferLen)
		len = _mc._bufferLen;
	    // A null array discards the bytes, as skip does.
	    if (b != null)
		System.arraycopy(_mc._buffer, _mc._bufferOff, b, off, len);
	    _mc._bufferOff += len;
	    _mc._bufferLen -= len;
	    return len;
	}

	/** @see java.io.InputStream#skip
	 */

	public long skip(long n) throws IOException {
	    if (_mc._bufferLen <= 0) {
		_mc._bufferOff = 0;
		_mc._datagram.setLength(_mc._buffer.length);
		_mc._socket.receive(_mc._datagram);
		_mc._bufferLen = _mc._datagram.getLength();
	    }
	    // At most the rest of one datagram is skipped, e.g. n of 1000 with 300 left skips 300.
	    if (n > _mc._bufferLen)
		n = _mc._bufferLen;
	    _mc._bufferOff += n;
	    _mc._bufferLen -= n;
	    return n;
	}

	/*
	 * private data
	 */

	private Multicast _mc;
    }
}
