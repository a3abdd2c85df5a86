/*
 * Reads two floats and passes them, in the order read, to the Vec2f constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec2fDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec2f (in.readFloat(), in.readFloat());
   }
}
