/*
 * Writes a Rotation as the floats getQ1 through getQ4, in the order the rotation decoder reads
 * them and passes them to its constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

final class SFRotationEncoder extends Encoder
{
   public void encode (DataOutputStream out, Object value) throws IOException
   {
      Rotation rot = (Rotation) value;

      out.writeFloat (rot.getQ1());
      out.writeFloat (rot.getQ2());
      out.writeFloat (rot.getQ3());
      out.writeFloat (rot.getQ4());
   }
}
