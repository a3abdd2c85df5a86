package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

final class SFMatrix4fDecoder extends Decoder
{
   /**
    * Reads the 16 elements in get(i) order, as SFMatrix4fEncoder writes them.
    */
   public Object decode (DataInputStream in) throws IOException
   {
      float[] matrix = new float[16];
      // Exactly 16 floats, 64 bytes; a stream that ends early throws EOFException.
      for (int i = 0; i < 16; i++)
         matrix[i] = in.readFloat();
      return new Matrix4f (matrix);
   }
}
