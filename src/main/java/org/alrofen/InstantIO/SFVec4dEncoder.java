/*
 * Writes a Vec4d as four doubles in x, y, z, w order, 32 bytes, which the Vec4d decoder reads back
 * in that order.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec4dEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec4d vec = (Vec4d) value;

      out.writeDouble (vec.getX());
      out.writeDouble (vec.getY());
      out.writeDouble (vec.getZ());
      out.writeDouble (vec.getW());
   }
}
