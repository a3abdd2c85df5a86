/*
 * Writes a Matrix4f as sixteen floats taken by flat index 0 through 15, 64 bytes in all.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFMatrix4fEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Matrix4f mat = (Matrix4f) value;

      for (int i = 0; i < 16; ++i)
         out.writeFloat (mat.get (i));
   }
}
