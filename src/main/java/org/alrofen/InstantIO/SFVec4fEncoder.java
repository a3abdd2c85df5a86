/*
 * Writes a Vec4f as four floats in x, y, z, w order, 16 bytes, which the Vec4f decoder reads back
 * in that order.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec4fEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec4f vec = (Vec4f) value;

      out.writeFloat (vec.getX());
      out.writeFloat (vec.getY());
      out.writeFloat (vec.getZ());
      out.writeFloat (vec.getW());
   }
}
