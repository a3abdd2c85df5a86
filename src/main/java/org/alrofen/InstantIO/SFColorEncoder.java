/*
 * Writes a Color as three floats, red, then green, then blue, with no length or tag before them.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFColorEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Color color = (Color) value;

      out.writeFloat (color.getRed());
      out.writeFloat (color.getGreen());
      out.writeFloat (color.getBlue());
   }
}
