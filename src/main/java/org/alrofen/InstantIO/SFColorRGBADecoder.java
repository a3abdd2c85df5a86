/*
 * Reads four floats in red, green, blue, alpha order and passes them in that order to the
 * ColorRGBA constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFColorRGBADecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new ColorRGBA (in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
   }
}
