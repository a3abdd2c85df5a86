/*
 * Writes a ColorRGBA as four floats in red, green, blue, alpha order, 16 bytes in all, which is
 * the order the RGBA decoder reads them back in.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFColorRGBAEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      ColorRGBA color = (ColorRGBA) value;

      out.writeFloat (color.getRed());
      out.writeFloat (color.getGreen());
      out.writeFloat (color.getBlue());
      out.writeFloat (color.getAlpha());
   }
}
