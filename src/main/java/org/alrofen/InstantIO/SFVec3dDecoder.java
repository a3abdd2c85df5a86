/*
 * Reads three doubles and passes them, in the order read, to the Vec3d constructor.
 */
package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFVec3dDecoder extends Decoder
{
   public Object decode (DataInputStream in) throws IOException
   {
      return new Vec3d (in.readDouble(), in.readDouble(), in.readDouble());
   }
}
