package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An event carrying status information.
 */
public final class StatusEvent extends HandleEvent
{
  /** The StatusEvent id enumeration value. */
  public static final short STATUS_EVENT = TransformEvent.TRANSFORM_EVENT + 2;
  
  /** The bitmask including the status information. */
  private int _state;
  
  /**
   * Class constructor.
   */
  public StatusEvent()
  {
  	super();
  }
  /**
   * Class constructor taking a handle name as argument.
   * @param handle The handle name.
   */
  public StatusEvent(String handle)
  {
  	super(handle);
  }
  
  /**
   * Sets the bitmask including the status information.
   * @param state The bitmask including the status information.
   */
  public final void setState(int state)
  {
  	_state = state;
  }
  /**
   * Gets the bitmask including the status information.
   * @return The bitmask including the status information.
   */
  public final int getState()
  {
  	return _state;
  }

  /**
   * Returns the event ID for this static class.
   * @return The static ID.
   */
  public final static short ID() { return STATUS_EVENT; }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public final EventType type()
  {
  	return _type_StatusEvent;
  }
  
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.HandleEvent#addFields(java.io.DataOutputStream)
   */
  protected final void addFields(DataOutputStream os) throws IOException
  {
  	// The handle fields from HandleEvent come first on the wire, followed by the 32-bit state
  	// mask.
  	super.addFields(os);
  	os.writeInt(_state);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.HandleEvent#getFields(java.io.DataInputStream)
   */
  protected final void getFields(DataInputStream is) throws IOException
  {
  	// Reads the parent fields first so the stream position matches the writing order of addFields.
  	super.getFields(is);
  	_state = is.readInt();
  }
}
