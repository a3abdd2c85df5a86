/*
 * Writes a Vec3f as three floats in x, y, z order, 12 bytes, which the Vec3f decoder reads back in
 * that order.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec3fEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec3f vec = (Vec3f) value;

      out.writeFloat (vec.getX());
      out.writeFloat (vec.getY());
      out.writeFloat (vec.getZ());
   }
}
