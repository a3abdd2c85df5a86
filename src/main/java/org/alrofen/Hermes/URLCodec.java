package org.alrofen.Hermes;

/**
 * Class representing the representation ranges that should be involved in
 * URL-encoding a string.
 */
public final class URLCodec
{
  /** the characters that are forbidden in the encoding. @see #setForbiddenChars */
  private String _forbiddenChars;
  /** the characters that are allowed in the encoding. @see #setAllowedChars */
  private String _allowedChars;
  /** non-alphanumeric characters that are not encoded */
  private static final String _specialChars = "-_.!~* ()";
  /** the digits that can be used for encoding control characters. */
  private static final String _digits = "0123456789ABCDEF";
  
  /**
   * Class constructor.
   */
  public URLCodec()
  {
    _forbiddenChars = new String();
    _allowedChars = new String();
  }
  
  /**
   * Sets the characters to be encoded, e.g. "/~".
   * @param forbiddenChars The characters to be encoded.
   * @see #setAllowedChars(String)
   */
  public final void setForbiddenChars(String forbiddenChars)
  {
  	_forbiddenChars = forbiddenChars;
  }
  /**
   * Gets the set of characters that will be encoded, nominally not encoded
   * are a-z, A-Z, 0-9 and "-_.!~* ()"
   * @return The forbidden characters.
   * @see #setForbiddenChars(String)
   */
  public final String getForbiddenChars()
  {
  	return _forbiddenChars;
  }

  /**
   * Sets the characters not to be encoded, e.g. "$".
   * @param allowedChars The allowed characters.
   * @see #setForbiddenChars(String)
   */
  public final void setAllowedChars(String allowedChars)
  {
  	_allowedChars = allowedChars;
  }
  /**
   * Gets the set of characters that will not be encoded.
   * @return The allowed characters.
   * @see #setAllowedChars(String)
   */
  public final String getAllowedChars()
  {
  	return _allowedChars;
  }
  
  /**
   * Takes a String and converts all forbidden characters in it
   * into an encoded hex representation.
   * The replacement of the control characters is defined by the
   * members _forbiddenChars, _allowedChars, _specialChars.
   * @param input The string which holds the control characters.
   * @return A new string where all control characters are encoded,
   * using the scheme defined by URL encoding.
   */
  public final String encode(final String input)
  {
    // Works from the end backward, so inserting two digits never shifts characters that are still
    // to be checked.
    StringBuffer result = new StringBuffer(input);

    int n = result.length();
    while(n > 0){
      --n;
      char c = result.charAt(n);
      // A character listed in forbidden is encoded even when it is alphanumeric, allowed or
      // special.
      if(!((_forbiddenChars.indexOf(c) == -1) && (
        ((c >= 'a') && (c <= 'z')) || 
        ((c >= 'A') && (c <= 'Z')) ||
        ((c >= '0') && (c <= '9')) ||
        (_allowedChars.indexOf(c) != -1) || 
        (_specialChars.indexOf(c) != -1)))){

        result.setCharAt(n,'%');
        // Only the low 8 bits are encoded; for example, a space becomes %20, and higher chars lose
        // their upper bits.
        result.insert(n+1, _digits.charAt((c >> 4) & 0x0F));
        result.insert(n+2, _digits.charAt((c) & 0x0F));
      }
    }
    return result.toString();
  }
  
  /**
   * Takes a URL-encoded String and converts all forbidden characters in it
   * into an decoded character representation.
   * The assumption is that all forbidden characters in the encoded string
   * start with a '%' sign.
   * @param input The string which holds the control characters.
   * @return A new string where all control characters are decoded,
   * using the scheme defined by URL encoding.
   */
  public final String decode(final String input)
  {
    int n = 0, l = input.length();
    StringBuffer result = new StringBuffer(l);
    while(n < l){
      char c = input.charAt(n);
      // Requires two characters after the percent sign, so a percent sign in the last two
      // positions is copied as is.
      if((c == '%') && (n+2 < l)){
        char prev = 0, value = 0;
        ++n;
        for(int i = 0; i < 2; ++i, ++n){
          value <<= 4;
          c = input.charAt(n);
          // Retrieve hex digit; break upon invalid character
          if(c >= '0' && c <= '9'){
            value += (c - '0');
          } else if(c >= 'a' && c <= 'f'){
            value += (c - 'a' + 10);
          } else if(c >= 'A' && c <= 'F'){
            value += (c - 'A' + 10);
          } else {
            // After an invalid digit, n is not advanced, so the offending character is processed
            // again as normal input.
            if(i > 0){
              // keep the % sign and the first digit unconverted
              value = prev;
              result.append('%');
              break;
            } else {
              // keep the % sign unconverted
              value = '%';
              break;
            }
          }
          prev = c;
        }
        // Two valid digits give one char from 0 to 255; for example, %41 becomes A.
        result.append(value);
      } else {
        result.append(c);
        ++n;
      }
    }
    return result.toString();
  }

  public static void main(String args[])
  {
    if(args.length != 2){
      System.out.println("Usage: URLCodec <encodestring> <decodestring>");
    } else {
      URLCodec codec = new URLCodec();
      String str = codec.encode(args[0]);
      System.out.println("Encoded string: \"" + str + '\"');
      str = codec.decode(args[1]);
      System.out.println("Decoded string: \"" + str + '\"');
    }
  }

}
