package org.alrofen.Hermes;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A multi-communicator that joins peers of one service over TCP.
 *
 * <p><code>open()</code> listens on <code>address():port()</code>, connects to
 * every server of <code>setServers</code>, and finds peers of the same service
 * and id on the multicast group: each peer multicasts a
 * <code>ServerInfoEvent</code> (command CONNECT, with its id, service, address
 * and port) when it opens and whenever a <code>ServerInfoQueryEvent</code> of
 * its service and id asks for it; of two peers that hear each other, the one
 * with the smaller address and port connects to the other. Both ends of a new
 * connection, accepted or made, first send each other that same event; one
 * from another service or id, or from a peer already joined, is closed. The
 * rest are handed to {@link #addCommunicator(Communicator)}, which subclasses
 * override to handshake first.</p>
 */
public class MultiConnector extends MultiCommunicator
{
  public MultiConnector()
  {
  }

  public void setService(int service) { _service = service; }

  /** Sets TCP_NODELAY for every connection opened after this call. */
  public void setTcpNoDelay(boolean on) { _tcpNoDelay = on; }

  public void setMulticastAddress(InetAddress address) { _multicastAddress = address; }
  public InetAddress multicastAddress() { return _multicastAddress; }

  public void setMulticastPort(int port) { _multicastPort = port; }
  public int multicastPort() { return _multicastPort; }

  public void setMulticastTtl(int ttl) { _multicastTtl = ttl; }
  public int multicastTtl() { return _multicastTtl; }

  /** Sets the address to listen on; null listens on every interface. */
  public void setAddress(InetAddress address) { _server.setAddress(address); }
  public InetAddress address() { return _server.address(); }

  /** Sets the port to listen on; 0 picks a free one, which port() gives after open(). */
  public void setPort(int port) { _server.setPort(port); }
  public int port() { return _server.port(); }

  /** Sets the id; only peers of the same id find each other. */
  public void setId(short id) { _id = id; }
  public short id() { return _id; }

  /** Sets the servers to connect to, as "host:port,host:port" without whitespace. */
  public void setServers(String servers) { _servers = servers; }

  /**
   * Listens, connects to the listed servers and starts the discovery.
   * @exception IOException if the server socket or the multicast group cannot be opened
   */
  public void open() throws IOException
  {
    // Opened first: with port 0 the chosen port is known only after this, and both _ownKey and the
    // announced info need it.
    _server.open();
    _multicast.setAddress(_multicastAddress);
    _multicast.setPort(_multicastPort);
    _multicast.setTtl(_multicastTtl);
    _multicast.open();
    // Listening on every interface leaves address() null, so the key takes the local host's
    // address; peers build their keys from what this peer announces.
    InetAddress local = _server.address() != null ? _server.address() : InetAddress.getLocalHost();
    _ownKey = local.getHostAddress() + ':' + _server.port();
    // Set before the threads start, since their loops run only while it is true.
    _open = true;

    Thread acceptThread = new Thread(new Runnable() { public void run() { accept(); } }, "MultiConnector accept");
    acceptThread.setDaemon(true);
    acceptThread.start();
    Thread discoveryThread = new Thread(new Runnable() { public void run() { discover(); } }, "MultiConnector discovery");
    discoveryThread.setDaemon(true);
    discoveryThread.start();

    // Empty tokens are skipped, so "" or a trailing comma adds no server.
    StringTokenizer servers = new StringTokenizer(_servers, ",");
    while (servers.hasMoreTokens()) {
      String server = servers.nextToken();
      // The last colon splits host from port, so "::1:4711" gives host "::1"; a token without a
      // colon throws in substring and is reported as invalid, as is a non-numeric port.
      int colon = server.lastIndexOf(':');
      try {
        // Runs on the calling thread, so each server can hold open() for up to a second while its
        // server info is awaited.
        connect(InetAddress.getByName(server.substring(0, colon)), Integer.parseInt(server.substring(colon + 1)));
      } catch (IOException e) {
        System.out.println("ERROR: MultiConnector: cannot connect to " + server + " - " + e.getMessage());
      } catch (RuntimeException e) {
        System.out.println("ERROR: MultiConnector: invalid server " + server);
      }
    }

    // The announcement tells peers already running about this one; the query makes them announce
    // themselves.
    announce();
    ServerInfoQueryEvent query = new ServerInfoQueryEvent();
    query.setService(_service);
    query.setClientID(_id);
    // Locked so this datagram does not interleave with an announcement from the discovery thread
    // on the shared stream.
    synchronized (_multicast) { query.send(_multicast.getOutputStream()); }
  }

  /** Stops listening and the discovery, and closes every connection. */
  public void close() throws IOException
  {
    // A second close, or a close before open, does nothing.
    if (!_open) {
      return;
    }
    // Cleared first so the accept and discovery loops end instead of treating the closed sockets
    // as errors.
    _open = false;
    _server.close();
    _multicast.close();
    super.close();
    synchronized (_connections) {
      for (Enumeration e = _connections.elements(); e.hasMoreElements();) {
        try { ((TCPCommunicator)e.nextElement()).close(); } catch (IOException ex) {}
      }
      // Cleared so that after another open() the same peers can join again.
      _connections.removeAllElements();
      _accepted.removeAllElements();
      _peers.clear();
    }
  }

  /** Adds a connection that a subclass has accepted; see exchangeServerInfo(). */
  public void addCommunicator(Communicator com)
  {
    synchronized (_connections) {
      // Marks the connection as taken; exchangeServerInfo closes every connection it handles that
      // is not marked here.
      _accepted.addElement(com);
    }
    super.addCommunicator(com);
  }

  /** Forgets a communicator and closes it; its peer may then be connected again. */
  public void removeCommunicator(Communicator com)
  {
    super.removeCommunicator(com);
    synchronized (_connections) {
      _connections.removeElement(com);
      _accepted.removeElement(com);
      // Removes the entry whose value is this connection, freeing its key so the peer can join
      // again.
      _peers.values().remove(com);
    }
    try { com.close(); } catch (IOException e) {}
  }

  private void accept()
  {
    try {
      while (_open) {
        // Each handshake runs on this thread, so a client that sends nothing delays the next
        // accept by up to a second.
        _server.waitForClient();
        Server.Client client = _server.getClient();
        exchangeServerInfo(client);
      }
    } catch (IOException e) {
      // the server was closed
    }
  }

  private void connect(InetAddress address, int port) throws IOException
  {
    Client client = new Client();
    client.setAddress(address);
    client.setPort(port);
    client.open();
    exchangeServerInfo(client);
  }

  /**
   * Sends this peer's server info on a new connection and reads the other end's within a second,
   * then hands the connection to addCommunicator. One from another service or id, one from a
   * peer already joined, and one that a subclass refuses or fails on (it does not reach this
   * class's addCommunicator) are closed.
   */
  private void exchangeServerInfo(TCPCommunicator c)
  {
    synchronized (_connections) {
      // Listed before the handshake so close() also closes a connection still handshaking.
      _connections.addElement(c);
    }
    try {
      c.setTcpNoDelay(_tcpNoDelay);
      serverInfo().send(c.getOutputStream());
      // No data within 1000 ms gives null, which is refused like any other wrong event.
      Event event = c.waitForData(1000) ? Event.receive(c.getInputStream()) : null;
      if (event instanceof ServerInfoEvent) {
        ServerInfoEvent info = (ServerInfoEvent)event;
        String key = info.address() + ':' + info.port();
        boolean join;
        synchronized (_connections) {
          // Test and insert under one lock, so an accepted and a made connection to the same peer
          // cannot both join.
          join = info.service() == _service && info.serverID() == _id && !_peers.containsKey(key);
          if (join)
            _peers.put(key, c);
        }
        if (join)
          addCommunicator(c);
      }
    } catch (Exception e) {
      // a peer that breaks off or sends something else is refused
    }
    // Reached on every path, exceptions included: whatever addCommunicator did not take is closed
    // here.
    boolean accepted;
    synchronized (_connections) {
      accepted = _accepted.contains(c);
    }
    if (!accepted)
      removeCommunicator(c);
  }

  /** Multicasts this peer's server info. */
  private void announce() throws IOException
  {
    synchronized (_multicast) { serverInfo().send(_multicast.getOutputStream()); }
  }

  private ServerInfoEvent serverInfo() throws IOException
  {
    ServerInfoEvent info = new ServerInfoEvent();
    info.setCommand(ServerInfoEvent.CONNECT_HC);
    info.setServerID(_id);
    info.setService(_service);
    // The address part of _ownKey, before its last colon.
    info.setAddress(_ownKey.substring(0, _ownKey.lastIndexOf(':')));
    info.setHost(InetAddress.getLocalHost().getHostName());
    info.setPort(_server.port());
    return info;
  }

  private void discover()
  {
    while (_open) {
      try {
        Event event = Event.receive(_multicast.getInputStream());
        if (event instanceof ServerInfoQueryEvent) {
          ServerInfoQueryEvent query = (ServerInfoQueryEvent)event;
          if (query.service() == _service && query.clientID() == _id)
            announce();
        } else if (event instanceof ServerInfoEvent) {
          ServerInfoEvent info = (ServerInfoEvent)event;
          // A peer that announces no address is reached at the datagram's sender address.
          String address = info.address() != null ? info.address() : _multicast.senderAddress().getHostAddress();
          String key = address + ':' + info.port();
          boolean connect;
          synchronized (_connections) {
            connect = info.command() == ServerInfoEvent.CONNECT_HC && info.service() == _service
              && info.serverID() == _id && _ownKey.compareTo(key) < 0 && !_peers.containsKey(key);
          }
          if (connect) {
            try {
              connect(InetAddress.getByName(address), info.port());
            } catch (IOException e) {
              // the peer is gone; it may announce itself again
            }
          }
        }
      } catch (Exception e) {
        // After close() the socket errors end the loop.
        if (!_open)
          return;
        // Not a Hermes event: drop the rest of the datagram.
        _multicast._bufferLen = 0;
      }
    }
  }

  private int _service = 0;
  private boolean _tcpNoDelay = false;
  private InetAddress _multicastAddress = defaultGroup();
  private int _multicastPort = 4711;
  private int _multicastTtl = 2;
  private short _id = 0;
  private String _servers = "";

  private final Server _server = new Server();
  private final Multicast _multicast = new Multicast();
  private volatile boolean _open = false;
  /**
   * Empty until open(); serverInfo() needs it set.
   */
  private String _ownKey = "";
  /** Every connection handed on, to close them with the connector. */
  private final Vector _connections = new Vector();
  /** The connections that addCommunicator took. */
  private final Vector _accepted = new Vector();
  /** The joined peers, by the "address:port" they announce. */
  private final Hashtable _peers = new Hashtable();

  private static InetAddress defaultGroup()
  {
    try {
      return InetAddress.getByName("224.21.12.68");
    } catch (java.net.UnknownHostException e) {
      return null;
    }
  }
}
