package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An event to query the connection information of a server.
 */
public final class ServerInfoQueryEvent extends Event
{
  /** The ServerInfoQueryEvent id enumeration value. */
  public static final short SERVER_INFO_QUERY_EVENT = 6;

  /** The services that the client requests of the server, as a bitmask. */
  private int _service;
  /** The id of the client issuing the query. */
  private short _clientID;
  
  /**
   * Returns the services that are requested by the client from the server.
   * @return The services requested.
   */
  public final int service()
  {
  	return _service;
  }
  /**
   * Sets the services that are requested by the client from the server.
   * @param service The services requested.
   */
  public final void setService(int service)
  {
  	_service = service;
  }
  /**
   * Gets the id of the client that issued this query.
   * @return The id of the client.
   */
  public final short clientID()
  {
  	return _clientID;
  }
  /**
   * Sets the id of the client that issued this query.
   * @param clientID The id of the client.
   */
  public final void setClientID(short clientID)
  {
  	_clientID = clientID;
  }

  /**
   * Returns the event ID for this static class.
   * @return The static ID.
   */
  public final static short ID() { return SERVER_INFO_QUERY_EVENT; }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public final EventType type()
  {
  	return _type_ServerInfoQueryEvent;
  }
  
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#addFields(java.io.DataOutputStream)
   */
  protected final void addFields(DataOutputStream os) throws IOException
  {
  	// The service mask is written before the client id; getFields must read them in this same
  	// order.
  	super.addFields(os);
  	os.writeInt(_service);
  	os.writeShort(_clientID);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#getFields(java.io.DataInputStream)
   */
  protected final void getFields(DataInputStream is) throws IOException
  {
  	// Reads service then client id, mirroring addFields; any change must be made on both sides.
  	super.getFields(is);
  	_service = is.readInt();
  	_clientID = is.readShort();
  }
}
