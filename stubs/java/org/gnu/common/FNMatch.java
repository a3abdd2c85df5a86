/*
 * Stand-in for org.gnu.common.FNMatch, an outside library that no registry
 * serves: a small glob matcher written from the calls in
 * org.alrofen.Hermes.WebServer ("?" one character, "*" any run of characters,
 * "\" escapes the next character; 0 means a match, as in fnmatch(3)).
 */
package org.gnu.common;

public class FNMatch
{
  /** the value returned when the string does not match */
  public static final int NOMATCH = 1;

  /**
   * Matches a string against a shell wildcard pattern.
   * @param pattern The pattern.
   * @param string The string to match.
   * @param flags Unused, 0.
   * @return 0 on a match, {@link #NOMATCH} otherwise.
   */
  public int fnMatch(String pattern, String string, int flags)
  {
    return match(pattern, 0, string, 0) ? 0 : NOMATCH;
  }

  /**
   * Unlike fnmatch(3), '[' starts no bracket set here; it matches only itself.
   */
  private static boolean match(String p, int pi, String s, int si)
  {
    while (pi < p.length())
    {
      char c = p.charAt(pi);
      if (c == '*')
      {
        for (int i = si; i <= s.length(); ++i)
          if (match(p, pi + 1, s, i))
            return true;
        return false;
      }
      if (si >= s.length())
        return false;
      if (c == '\\' && pi + 1 < p.length())
        c = p.charAt(++pi);
      else if (c == '?')
        c = s.charAt(si);
      if (c != s.charAt(si))
        return false;
      ++pi;
      ++si;
    }
    return si == s.length();
  }
}
