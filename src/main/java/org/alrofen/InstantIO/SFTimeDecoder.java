/*
 * Reads a double of seconds and turns it into a Date in whole milliseconds, so 1.5 becomes 1500.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

final class SFTimeDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Date ((long) (in.readDouble() * 1e3));
   }
}
