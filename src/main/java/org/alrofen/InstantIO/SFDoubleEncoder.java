/*
 * Writes the value as one 8-byte double; the value must be a Double, or the cast fails.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFDoubleEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      out.writeDouble (((Double) value).doubleValue());
   }
}
