package org.alrofen.Hermes;

/**
 * Class decoding Base64 strings, as used by the HTTP "Basic" authorization
 * scheme.
 */
public final class Base64Codec
{
  /**
   * Class constructor.
   */
  public Base64Codec()
  {
  }

  /**
   * Decodes a Base64 string.
   * @param string The string to decode.
   * @return The decoded bytes, an empty array if the string is not valid
   *   Base64.
   */
  public byte[] decode(String string)
  {
    try
    {
      // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks;
      // malformed padding still throws.
      return java.util.Base64.getMimeDecoder().decode(string.trim());
    }
    catch (IllegalArgumentException e)
    {
      // A null string is not caught here: trim() throws NullPointerException first.
      return new byte[0];
    }
  }
}
