package org.alrofen.InstantIO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Turns bytes from the network back into values and pushes them out of an
 * OutSlot. Each value type has its own subclass; see Codec.
 */
abstract class Decoder
{
   /**
    * Reads one value.
    */
   public abstract Object decode (DataInputStream in) throws IOException;

   /**
    * Creates the OutSlot that pushes the decoded values.
    */
   void initialize (String label, Class type, String description)
   {
      label_ = label;
      // Must run before decodeAndPush, which otherwise fails on a null OutSlot; each call replaces
      // the OutSlot.
      outSlot_ = new OutSlot (type, description);
   }

   OutSlot getOutSlot () { return outSlot_; }

   String getLabel () { return label_; }

   /**
    * Decodes the event's buffer and pushes the value. A buffer that does not hold a value of
    * this type, as a peer may send, is dropped.
    */
   void decodeAndPush (SetStateEvent e)
   {
      byte[] buffer = e.getBuffer();
      try
      {
         // A null buffer is read as empty; the first read then hits end of stream (EOFException)
         // and nothing is pushed.
         Object value = decode (new DataInputStream (new ByteArrayInputStream (buffer == null ? new byte[0] : buffer)));
         // Reached only when a whole value was decoded.
         outSlot_.push (value);
      }
      catch (IOException ex)
      {
         return;
      }
      catch (IllegalArgumentException ex)
      {
         return;
      }
   }

   private String label_ = null;
   private OutSlot outSlot_ = null;
}
