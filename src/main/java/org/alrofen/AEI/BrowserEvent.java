package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Event carrying a browser action code.
 */
public final class BrowserEvent extends BaseEvent {
	
   /**
    * Must match the id 245 given to BaseEvent._type_BrowserEvent and the value returned by ID().
    */
   public static final short TYPE_ID = 245;

   /**
    * Known action codes are 1 to 4. The default field value 0 matches none of them, and other
    * short values are neither rejected nor checked.
    */
   public static final short ACTION_INITIALIZED = 1;

   public static final short ACTION_SHUTDOWN = 2;

   public static final short ACTION_URL_ERROR = 3;

   public static final short ACTION_CONNECTION_ERROR = 4;
   /**
    * Zero until assigned, so a default-constructed event carries no known action.
    */
   private short _action = 0;

   /**
    *   Adds the field values of this instance to the given stream.
    */
   protected final void addFields(DataOutputStream stream) throws IOException {
        // The inherited request id is written first and the action after it as a 2-byte short,
        // making this event's payload 4 + 2 bytes beyond the Event fields.
        super.addFields(stream);
        stream.writeShort(this._action);
   }

   /**
    *   Reads the field values of this instance from the given stream.
    */
   protected final void getFields(DataInputStream stream) throws IOException {
        // Reads in the same order addFields writes: request id, then the 2-byte action.
        super.getFields(stream);
        this._action = stream.readShort();
   }

   /**
    *   Creates a new instance. All fields are set to <code>0</code> by default.
    */
   public BrowserEvent() {
   }

   /**
    *   Creates a new instance and sets the initial field values to the specified values.
    */
   public BrowserEvent(int requestID, short action) {
        super(requestID);
        this._action = action;
   }

   /**
    *   Returns the <code>action</code> of this object.
    */
   public final short action() {
        return this._action;
   }

   /**
    *   Sets the <code>action</code> of this object.
    */
   public final void setAction(short action) {
        this._action = action;
   }

   /**
    *   Returns the number identifying the type of this class.
    */
   public static final short ID() {
		return 245;
   }

   /**
    *   Returns an object that describes the type of this class.
    * @see EventType
    */
   public final EventType type() {
		// Returns the descriptor defined in BaseEvent, so decoding with id 245 maps back to this
		// class.
		return BaseEvent._type_BrowserEvent;
   }
}
