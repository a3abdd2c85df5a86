package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFMatrix3dDecoder extends Decoder
{
   /**
    * Reads the 9 elements in get(i) order, as SFMatrix3dEncoder writes them.
    */
   public Object decode (DataInputStream in) throws IOException
   {
      double[] matrix = new double[9];
      // Exactly 9 doubles, 72 bytes; a stream that ends early throws EOFException.
      for (int i = 0; i < 9; i++)
         matrix[i] = in.readDouble();
      return new Matrix3d (matrix);
   }
}
