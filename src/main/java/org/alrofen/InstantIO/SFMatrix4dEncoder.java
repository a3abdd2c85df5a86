/*
 * Writes a Matrix4d as sixteen doubles taken by flat index 0 through 15, 128 bytes in all.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFMatrix4dEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Matrix4d mat = (Matrix4d) value;

      for (int i = 0; i < 16; ++i)
         out.writeDouble (mat.get (i));
   }
}
