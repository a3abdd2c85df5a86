package org.alrofen.Config;

import java.util.Hashtable;

/**
 * Shared helpers for the config classes: percent escaping of names and values, and loose parsing
 * of boolean text.
 */
final class Base
{
    private static final String digits_ = "0123456789ABCDEF";

    private static final Hashtable tValues_ = new Hashtable();

    static
    {
	Object o = new Object();

	// All true and false words map to one marker object; only key presence is checked.
	tValues_.put("true", o);
	tValues_.put("on", o);
	tValues_.put("yes", o);
	tValues_.put("1", o);
	tValues_.put("t", o);
	tValues_.put("y", o);
    }

    private static final Hashtable fValues_ = new Hashtable();

    static
    {
	Object o = new Object();

	fValues_.put("false", o);
	fValues_.put("off", o);
	fValues_.put("no", o);
	fValues_.put("0", o);
	fValues_.put("f", o);
	fValues_.put("n", o);
    }

    /**
     * Escapes every char outside printable ASCII, plus '%' and any char in unsafe, as '%' and two
     * uppercase hex digits, or '%u' and four for a char above 0xFF. Example: "a#b" with unsafe "#"
     * gives "a%23b", and the euro sign gives "%u20AC".
     */
    public static final String encode(String s, String unsafe)
    {
	StringBuffer result = new StringBuffer(s);

	// Walks backwards so the inserted digits land after the current index and are never
	// rescanned.
	for (int i = result.length(); i > 0; ) {
	    char c = result.charAt(--i);
	    if (c >= ' ' && c <= '~' && c != '%' && unsafe.indexOf(c) < 0) {
		continue;
	    }
	    result.setCharAt(i, '%');
	    if (c > 0xff) {
		result.insert(i + 1, "u" + digits_.charAt(c >> 12 & 0x0f) + digits_.charAt(c >> 8 & 0x0f)
			      + digits_.charAt(c >> 4 & 0x0f) + digits_.charAt(c & 0x0f));
		continue;
	    }
	    result.insert(i + 1, digits_.charAt(c >> 4 & 0x0f));
	    result.insert(i + 2, digits_.charAt(c & 0x0f));
	}

	return result.toString();
    }

    public static final String decode(String s)
    {
	// Reverses encode; hex digits may be upper or lower case.
	int len = s.length();
	StringBuffer result = new StringBuffer(len);
	int i = 0;

	while (i < len) {
	    char c = s.charAt(i);
	    // "%u" and four hex digits give one char, as encode writes a char above 0xFF.
	    if (c == '%' && i + 5 < len && s.charAt(i + 1) == 'u') {
		int k = 2, v = 0;
		for (; k < 6 && Character.digit(s.charAt(i + k), 16) >= 0; ++k)
		    v = v << 4 | Character.digit(s.charAt(i + k), 16);
		if (k == 6) {
		    result.append((char)v);
		    i += 6;
		    continue;
		}
	    }
	    // A '%' needs at least two more chars to be read as an escape; near the end it is copied
	    // as is.
	    if (c == '%' && i + 2 < len) {
		char count, value = 0;
		char shifted = 0;
		char prev = 0;
		for (i++, count = 0; count < 2; ++count) {
		    shifted = (char)(value << 4);
		    char digit = s.charAt(i);
		    if (digit >= '0' && digit <= '9')
			value = (char)(shifted + (digit - '0'));
		    else if (digit >= 'a' && digit <= 'f')
			value = (char)(shifted + (digit - 'a' + 10));
		    else if (digit >= 'A' && digit <= 'F')
			value = (char)(shifted + (digit - 'A' + 10));
		    else {
			// invalid escape: keep the characters read so far
			if (count > 0) {
			    // On a bad second digit the '%' and the first digit are written back, then the bad
			    // char is read again as plain text.
			    result.append('%');
			    value = prev;
			} else {
			    value = '%';
			}
			break;
		    }
		    prev = digit;
		    i++;
		}
		c = value;
	    } else {
		i++;
	    }
	    result.append(c);
	}

	return result.toString();
    }

    /**
     * Trims and lowercases, so " YES " is true; text in neither table returns default_.
     */
    public static final boolean string2boolean(String s, boolean default_)
    {
	s = s.trim().toLowerCase();

	if (tValues_.containsKey(s))
	    return true;
	if (fValues_.containsKey(s))
	    return false;

	return default_;
    }
}
