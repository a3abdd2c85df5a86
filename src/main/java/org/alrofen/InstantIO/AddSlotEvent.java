package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Command event announcing a slot: its handle, label, description and the
 * label of its codec (command 1 for an OutSlot, 7 for an InSlot).
 */
final class AddSlotEvent extends CommandEvent
{
   public AddSlotEvent ()
   {
   }

   public final int getHandle () { return handle_; }
   public final void setHandle (int handle) { handle_ = handle; }

   public final String getLabel () { return label_; }
   public final void setLabel (String label) { label_ = label; }

   public final String getDescription () { return description_; }
   public final void setDescription (String description) { description_ = description; }

   public final String getLabelType () { return labelType_; }
   public final void setLabelType (String labelType) { labelType_ = labelType; }

   /**
    * Static, so it hides CommandEvent.ID() rather than overriding it; call it on the class.
    */
   public static final short ID () { return AddSlotEvent.TYPE_ID; }

   public EventType type () { return NetworkNode._type_AddSlotEvent; }

   /**
    * Field order after the base fields is handle, label, description, label type; the strings
    * are Hermes strings (16-bit length and UTF-8).
    */
   protected void addFields (DataOutputStream out) throws IOException
   {
      // Base fields first; getFields must read in exactly this order, and peers decode by it.
      super.addFields (out);
      out.writeInt (handle_);
      addFieldString (out, label_);
      addFieldString (out, description_);
      addFieldString (out, labelType_);
   }

   protected void getFields (DataInputStream in) throws IOException
   {
      super.getFields (in);
      // Mirrors addFields; changing either one means changing the other.
      handle_ = in.readInt();
      label_ = getFieldString (in);
      description_ = getFieldString (in);
      labelType_ = getFieldString (in);
   }

   private int handle_ = 0;
   private String label_ = null;
   private String description_ = null;
   private String labelType_ = null;

   /**
    * Differs from CommandEvent.TYPE_ID, which is 300.
    */
   public static final short TYPE_ID = 301;
}
