/*
 * Reads three floats and passes them, in the order read, to the Vec3f constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec3fDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec3f (in.readFloat(), in.readFloat(), in.readFloat());
   }
}
