/*
 * Writes a Vec2d as two doubles, x then y, 16 bytes, in the order the Vec2d decoder reads them.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec2dEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec2d vec = (Vec2d) value;

      out.writeDouble (vec.getX());
      out.writeDouble (vec.getY());
   }
}
