/*
 * Reads one 8-byte double from the stream and returns it boxed as a Double.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFDoubleDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Double (in.readDouble());
   }
}
