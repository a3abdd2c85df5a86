/*
 * Writes a Vec3d as three doubles in x, y, z order, 24 bytes, which the Vec3d decoder reads back
 * in that order.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFVec3dEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Vec3d vec = (Vec3d) value;

      out.writeDouble (vec.getX());
      out.writeDouble (vec.getY());
      out.writeDouble (vec.getZ());
   }
}
