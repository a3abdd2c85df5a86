/*
 * A command event with type id 303 that carries a handle, an int time stamp and an optional byte
 * buffer. addFields writes the parent's fields first, then the handle, the time stamp and a
 * length-prefixed buffer, and getFields must read them back in exactly that order. A length of
 * zero reads back as a null buffer, and a negative length is rejected.
 */
package org.alrofen.InstantIO;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

final class SetStateEvent extends CommandEvent
{
   public SetStateEvent ()
   {
   }

   public SetStateEvent (short s)
   {
      super (s);
   }

   public final int getHandle () { return handle_; }
   public final void setHandle (int handle) { handle_ = handle; }

   public final int getTimeStamp () { return timeStamp_; }
   public final void setTimeStamp (int timeStamp) { timeStamp_ = timeStamp; }

   /**
    * The array itself is stored and returned, not a copy, so the caller and the event share it.
    */
   public final byte[] getBuffer () { return buffer_; }
   public final void setBuffer (byte[] buffer) { buffer_ = buffer; }

   public static final short ID () { return SetStateEvent.TYPE_ID; }

   public EventType type () { return NetworkNode._type_SetStateEvent; }

   protected void addFields (DataOutputStream out) throws IOException
   {
      super.addFields (out);

      out.writeInt (handle_);
      out.writeInt (timeStamp_);

      // A null buffer and a zero-length buffer both go out as length zero, so either one arrives
      // as null.
      if (buffer_ == null)
         out.writeInt (0);

      else
      {
         out.writeInt (buffer_.length);
         out.write (buffer_);
      }
   }

   protected void getFields (DataInputStream in) throws IOException
   {
      super.getFields (in);

      handle_ = in.readInt();
      timeStamp_ = in.readInt();

      int len = in.readInt();

      if (len == 0)
         buffer_ = null;

      else if (len < 0)
         throw new IOException ("Invalid buffer length: " + len);

      else
      {
         buffer_ = readBytes (in, len);
      }
   }

   /**
    * Reads len bytes in chunks of at most 8192, so the result grows only as bytes arrive; it
    * throws EOFException if the stream ends first.
    */
   private static byte[] readBytes (DataInputStream in, int len) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream (Math.min (len, 8192));
      byte[] chunk = new byte [Math.min (len, 8192)];

      while (len > 0)
      {
         int n = in.read (chunk, 0, Math.min (len, chunk.length));

         if (n < 0)
            throw new EOFException();

         out.write (chunk, 0, n);
         len -= n;
      }

      return out.toByteArray();
   }

   private int handle_ = 0;
   private int timeStamp_ = 0;
   private byte[] buffer_ = null;

   public static final short TYPE_ID = 303;
}
