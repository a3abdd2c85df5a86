/*
 * Reads four floats and passes them, in the order they were read, to the Rotation constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFRotationDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Rotation (in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
   }
}
