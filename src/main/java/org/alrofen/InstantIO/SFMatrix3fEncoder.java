/*
 * Writes a Matrix3f as nine floats taken by flat index 0 through 8, 36 bytes in all.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFMatrix3fEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Matrix3f mat = (Matrix3f) value;

      for (int i = 0; i < 9; ++i)
         out.writeFloat (mat.get (i));
   }
}
