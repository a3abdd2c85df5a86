/*
 * Writes a Vec2f as two floats, x then y, 8 bytes, in the order the Vec2f decoder reads them.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec2fEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec2f vec = (Vec2f) value;

      out.writeFloat (vec.getX());
      out.writeFloat (vec.getY());
   }
}
