/*
 * Reads a string written as an int byte count followed by that many UTF-8 bytes, and returns the
 * decoded string.
 */
package org.alrofen.InstantIO;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

final class SFStringDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      int len = in.readInt();

      // A count of zero returns null without reading any bytes, and a negative count throws before
      // anything is read or allocated.
      if (len == 0)
         return null;

      else if (len < 0)
         throw new IOException ("Invalid string length: " + len);

      else
      {
         byte[] buf = readBytes (in, len);

         return new String (buf, "UTF8");
      }
   }

   /**
    * Collects len bytes in chunks of at most 8192, so memory grows with the bytes that actually
    * arrive, not with the count read off the stream. For len 20000 it asks for 8192, 8192 and then
    * 3616 bytes, or takes more steps if reads return short, and it throws EOFException if the
    * stream ends first.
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
}
