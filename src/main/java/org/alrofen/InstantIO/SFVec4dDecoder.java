/*
 * Reads four doubles and passes them, in the order read, to the Vec4d constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec4dDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec4d (in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
   }
}
