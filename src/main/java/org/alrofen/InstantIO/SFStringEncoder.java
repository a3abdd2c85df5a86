/*
 * Writes a string as its UTF-8 byte count and then the bytes; null writes a count of zero, which
 * the string decoder turns back into null.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFStringEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      String str = (String) value;

      if (str == null)
         out.writeInt (0);

      else
      {
         byte[] buf = str.getBytes ("UTF8");

         out.writeInt (buf.length);
         out.write (buf);
      }
   }
}
