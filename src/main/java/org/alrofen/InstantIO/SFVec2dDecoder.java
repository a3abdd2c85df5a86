/*
 * Reads two doubles and passes them, in the order read, to the Vec2d constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec2dDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec2d (in.readDouble(), in.readDouble());
   }
}
