/*
 * Reads one 4-byte float from the stream and returns it boxed as a Float.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFFloatDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Float (in.readFloat());
   }
}
