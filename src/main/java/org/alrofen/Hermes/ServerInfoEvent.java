package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An event containing the connection information of a server.
 */
public final class ServerInfoEvent extends Event
{
  /** The ServerInfoEvent id enumeration value. */
  public static final short SERVER_INFO_EVENT = 5;
  
  /** Unknown connection type */
  public static final short UNKNOWN_HC = 0;
  /** The client should connect to the server. */
  public static final short CONNECT_HC = 1;
  /** The client should reconnect to the server. */
  public static final short RECONNECT_HC = 2;
  /** The client should disconnect from the current server. */
  public static final short DISCONNECT_HC = 3;
  
  /** The connect command */
  private short _command;
  /** The id of the server this client is being used for. */
  private short _serverID;
  /**
   * The bitmask containing the information of the services provided by
   * the server.
   */
  private int _service; 
  /**
   * The address this client is connecting to in IP, i.e. four 8-bit numbers
   * separated by dots.
   */
  private String _address;
  /** The host name of this client. */
  private String _host;
  /** The port to be used by this client. */
  private int _port;
  
  /**
   * Gets the connect command of this event.
   * @return The connect command.
   * @see #UNKNOWN_HC
   * @see #CONNECT_HC
   * @see #RECONNECT_HC
   * @see #DISCONNECT_HC
   */
  public final short command()
  {
  	return _command;
  }
  /**
   * Sets the connect command of this event.
   * @param command The connect command of this event.
   * @see #UNKNOWN_HC
   * @see #CONNECT_HC
   * @see #RECONNECT_HC
   * @see #DISCONNECT_HC
   */
  public final void setCommand(short command)
  {
  	_command = command;
  }
 /**
  * Gets the id of the server providing the services described by this event.
  * @return The id of the server.
  */
  public final short serverID()
  {
  	return _serverID;
  }
  /**
   * Sets the id of the server providing the services described by this event.
   * @param serverID The id of the server.
   */
  public final void setServerID(short serverID)
  {
  	_serverID = serverID;
  }
  /**
   * Gets the services available at the server as a bitmask.
   * @return The services available at the server.
   */
  public final int service()
  {
  	return _service;
  }
  /**
   * Sets the services available at the server.
   * @param service The services bitmask available at the server.
   */
  public final void setService(int service)
  {
  	_service = service;
  }
  /**
   * Gets the address to connect to.
   * @return The address to connect to.
   */
  public final String address()
  {
  	return _address;
  }
  /**
   * Sets the address to connect to.
   * @param address The address to connect to.
   */
  public final void setAddress(String address)
  {
  	_address = address;
  }
  /**
   * Gets the host to connect to.
   * @return The host to connect to.
   */
  public final String host()
  {
  	return _host;
  }
  /**
   * Sets the host to connect to.
   * @param host The host to connect to.
   */
  public final void setHost(String host)
  {
  	_host = host;
  }
  /**
   * Gets the port number to connect to.
   * @return The port number.
   */
  public final int port()
  {
  	return _port;
  }
  /**
   * Sets the port number to connect to.
   * @param port The port number.
   */
  public final void setPort(int port)
  {
  	_port = port;
  }

  /**
   * Returns the event ID for this static class.
   * @return The static ID.
   */
  public final static short ID() { return SERVER_INFO_EVENT; }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public final EventType type()
  {
  	return _type_ServerInfoEvent;
  }
  
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#addFields(java.io.DataOutputStream)
   */
  protected final void addFields(DataOutputStream os) throws IOException
  {
  	// Field order here must match getFields exactly: command, server id, port, service, address,
  	// host.
  	super.addFields(os);
  	os.writeShort(_command);
  	os.writeShort(_serverID);
    // The port travels as 16 bits, so only values 0 to 65535 survive the round trip.
    os.writeShort(_port);
    os.writeInt(_service);
  	addFieldString(os, _address);
  	addFieldString(os, _host);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#getFields(java.io.DataInputStream)
   */
  protected final void getFields(DataInputStream is) throws IOException
  {
  	super.getFields(is);
  	_command = is.readShort();
  	_serverID = is.readShort();
    // Read unsigned so ports above 32767, for example 40000, come back positive and not as
    // negative shorts.
    _port = is.readUnsignedShort();
    _service = is.readInt();
  	// Strings follow the fixed-size fields and are read with the same helper that wrote them.
  	_address = getFieldString(is);
  	_host = getFieldString(is);
  }
}
