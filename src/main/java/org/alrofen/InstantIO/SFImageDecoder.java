/*
 * Reads an image header of three ints, width, height and format, and lets Image size its buffer
 * from them. It then fills that buffer with the pixel bytes that follow.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

final class SFImageDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      int width  = in.readInt();
      int height = in.readInt();
      int format = in.readInt();

      Image image = new Image();

      image.setParameters (width, height, format);

      int size = image.getSize();

      if (size > 0)
      {
         int pos = 0;
         int len = 0;

         // One read may return fewer bytes than asked for, so the loop moves pos forward and
         // shrinks size until all getSize() bytes have arrived.
         while (size > 0)
         {
            len = in.read (image.getBuffer(), pos, size);

            // Stream ended before the whole image arrived
            if (len < 0)
               throw new EOFException();

            pos += len;
            size -= len;
         }
      }

      return image;
   }
}
