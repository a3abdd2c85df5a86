package org.alrofen.Hermes;

/**
 * The 16x16 icon that web servers serve as /favicon.ico, as the bytes of an
 * ICO file: a blank (fully transparent) 32-bit image.
 */
public final class alrofen16x16_ico
{
  /** The ICO file. */
  public static final byte[] data = blankIcon();

  private alrofen16x16_ico()
  {
  }

  /**
   * Builds the file: the ICO header and directory entry, then the bitmap header, 16x16 pixels
   * of 4 bytes and the 16 rows of the 1-bit mask, all zero.
   */
  private static byte[] blankIcon()
  {
    // 40-byte bitmap header, 16*16*4 = 1024 pixel bytes, and 16 mask rows of 4 bytes (1 bit per
    // pixel padded to 32 bits): 1128.
    int image = 40 + 16 * 16 * 4 + 16 * 4;
    // 6-byte header + 16-byte directory entry + 1128 = 1150 bytes; allocate leaves every byte not
    // written zero.
    java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(6 + 16 + image).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    b.putShort((short)0).putShort((short)1).putShort((short)1);
    b.put((byte)16).put((byte)16).put((byte)0).put((byte)0).putShort((short)1).putShort((short)32);
    // Image size 1128, at offset 22, right after the directory.
    b.putInt(image).putInt(6 + 16);
    // Height 32, because an ICO bitmap counts image and mask rows together.
    b.putInt(40).putInt(16).putInt(32).putShort((short)1).putShort((short)32);
    return b.array();
  }
}
