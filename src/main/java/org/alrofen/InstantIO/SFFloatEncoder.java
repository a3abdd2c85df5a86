/*
 * Writes the value as one 4-byte float; the value must be a Float, or the cast fails.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFFloatEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      out.writeFloat (((Float) value).floatValue());
   }
}
