/*
 * Reads one 4-byte int from the stream and returns it boxed as an Integer.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFInt32Decoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Integer (in.readInt());
   }
}
