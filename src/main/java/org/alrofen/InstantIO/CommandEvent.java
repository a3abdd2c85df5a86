package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.EventType;

/**
 * Base of the events network nodes exchange: a command number, written as
 * a short after the Hermes event header.
 */
class CommandEvent extends Event
{
   public CommandEvent ()
   {
   }

   public CommandEvent (short command)
   {
      command_ = command;
   }

   public final short getCommand () { return command_; }
   public final void setCommand (short command) { command_ = command; }

   /**
    * Static, so AddSlotEvent.ID() hides it; call it on the class.
    */
   public static short ID () { return CommandEvent.TYPE_ID; }

   public EventType type () { return NetworkNode._type_CommandEvent; }

   protected void addFields (DataOutputStream out) throws IOException
   {
      super.addFields (out);
      // Two bytes, big-endian, straight after the base fields; subclasses write their own fields
      // after it.
      out.writeShort (command_);
   }

   /**
    * Reads the command after the base fields, the order addFields writes.
    */
   protected void getFields (DataInputStream in) throws IOException
   {
      super.getFields (in);
      command_ = in.readShort();
   }

   private short command_ = 0;

   public static final short TYPE_ID = 300;
}
