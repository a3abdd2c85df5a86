/*
 * Writes a Date as a double of seconds since the epoch, so 1500 milliseconds are written as 1.5.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

final class SFTimeEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Date date = (Date) value;

      out.writeDouble (date.getTime() / 1e3);
   }
}
