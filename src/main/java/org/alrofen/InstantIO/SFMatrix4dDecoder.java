package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFMatrix4dDecoder extends Decoder
{
   /**
    * Reads the 16 elements in get(i) order, as SFMatrix4dEncoder writes them.
    */
   public Object decode (DataInputStream in) throws IOException
   {
      double[] matrix = new double[16];
      // Exactly 16 doubles, 128 bytes; a stream that ends early throws EOFException.
      for (int i = 0; i < 16; i++)
         matrix[i] = in.readDouble();
      return new Matrix4d (matrix);
   }
}
