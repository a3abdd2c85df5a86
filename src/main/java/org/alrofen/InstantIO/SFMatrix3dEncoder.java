/*
 * Writes a Matrix3d as nine doubles taken by flat index 0 through 8, 72 bytes in all.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFMatrix3dEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Matrix3d mat = (Matrix3d) value;

      for (int i = 0; i < 9; ++i)
         out.writeDouble (mat.get (i));
   }
}
