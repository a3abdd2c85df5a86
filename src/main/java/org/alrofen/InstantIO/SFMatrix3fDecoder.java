package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFMatrix3fDecoder extends Decoder
{
   /**
    * Reads the 9 elements in get(i) order, as SFMatrix3fEncoder writes them.
    */
   public Object decode (DataInputStream in) throws IOException
   {
      float[] matrix = new float[9];
      // Exactly 9 floats, 36 bytes; a stream that ends early throws EOFException.
      for (int i = 0; i < 9; i++)
         matrix[i] = in.readFloat();
      return new Matrix3f (matrix);
   }
}
