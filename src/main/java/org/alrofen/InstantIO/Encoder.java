package org.alrofen.InstantIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Turns the values arriving at an InSlot into bytes for the network.
 * Each value type has its own subclass; see Codec.
 */
abstract class Encoder
{
   /**
    * Writes one value.
    */
   public abstract void encode (DataOutputStream out, Object value) throws IOException;

   /**
    * Creates the InSlot whose values this encoder encodes.
    */
   void initialize (String label, Class type, String description)
   {
      label_ = label;
      // Must run before popAndEncode; each call replaces the InSlot.
      inSlot_ = new InSlot (type, description);
   }

   InSlot getInSlot () { return inSlot_; }

   String getLabel () { return label_; }

   /**
    * Encodes the InSlot's current value into the event's buffer. A value that cannot be
    * encoded leaves the buffer empty.
    */
   void popAndEncode (SetStateEvent e)
   {
      Data data = inSlot_.pop();
      // No value waiting: the event's buffer is left as it was.
      if (data == null)
         return;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try
      {
         encode (new DataOutputStream (buffer), data.getValue());
         // Set only after the whole value is written, so a half-encoded value is never stored.
         e.setBuffer (buffer.toByteArray());
      }
      catch (IOException ex)
      {
         // A failed encode clears the buffer instead of keeping an older one.
         e.setBuffer (null);
      }
   }

   private String label_ = null;
   private InSlot inSlot_ = null;
}
