/*
 * Writes the value as one 4-byte int; the value must be an Integer, or the cast fails.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFInt32Encoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      out.writeInt (((Integer) value).intValue());
   }
}
