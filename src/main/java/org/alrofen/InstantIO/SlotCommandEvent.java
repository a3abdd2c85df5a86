/*
 * A command event with type id 302 that adds one int handle to the fields of its parent.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

final class SlotCommandEvent extends CommandEvent
{
   public SlotCommandEvent ()
   {
   }

   public SlotCommandEvent (short s)
   {
      super (s);
   }

   public final int getHandle () { return handle_; }
   public final void setHandle (int handle) { handle_ = handle; }

   public static final short ID () { return SlotCommandEvent.TYPE_ID; }

   public EventType type () { return NetworkNode._type_SlotCommandEvent; }

   /**
    * The handle is written after the parent's fields, and getFields reads it back in that same
    * order after calling the parent, so the two methods must change together.
    */
   protected void addFields (DataOutputStream out) throws IOException
   {
      super.addFields (out);
      out.writeInt (handle_);
   }

   protected void getFields (DataInputStream in) throws IOException
   {
      super.getFields (in);
      handle_ = in.readInt();
   }

   private int handle_ = 0;

   public static final short TYPE_ID = 302;
}
