/*
 * Reads four floats and passes them, in the order read, to the Vec4f constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec4fDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec4f (in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
   }
}
