/*
 * Writes an image as width, height and format ints, then its raw buffer bytes; a zero size writes
 * only the twelve header bytes.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFImageEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Image image = (Image) value;

      out.writeInt (image.getWidth());
      out.writeInt (image.getHeight());
      out.writeInt (image.getFormat());

      if (image.getSize() > 0)
         out.write (image.getBuffer(), 0, image.getSize());
   }
}
