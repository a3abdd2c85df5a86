package org.alrofen.Config;

import java.util.Enumeration;

/**
   This class reads and writes simple parameter lines.

   <p>A parameter line consists of parameter names, followed by '='
   and the parameter value or ends with the parameter
   name. The parameter value can be encoded with single or double
   quotes which requires the closing quote. Any whitespace after '='
   is ommitted. To use single or double quotes inside or the
   whitespace in a parameter value the percent escape code can be
   used. Whitespace before '=' and after the parameter name is
   ommitted.

   <p>Here we give some examples of valid parameter lines:

   <pre>
   parameter1
   parameter2 = 1
   parameter3 = file.dat
   parameter4 = &quot;This is a long text&quot;
   param%3%65ter5 = OK
   </pre>
*/

public final class ParamLine extends ParamBag
{
    /**
       Constructs a <code>ParamLine</code> object.
    */

    public ParamLine()
    {
    }

    /**
       Constructs a <code>ParamLine</code> object and sets the value from
       a string.
       @param paramLine parameter line
    */

    public ParamLine(String paramLine)
	throws ParseException
    {
	setParamLine(paramLine);
    }

    /**
       Stores the new data from a parameter line. Any data previously
       stored in the object is deleted.
       @param paramLine string parameter line
       @exception ParseException if the line contains an invalid format
    */

    public final void setParamLine(String paramLine)
	throws ParseException
    {
	param_.clear();

	int i = 0;
	int len = paramLine.length();

	while (true) {
	    // Whitespace is space, newline, carriage return and tab.
	    while (i < len && " \n\r\t".indexOf(paramLine.charAt(i)) >= 0) {
		i++;
	    }
	    if (i >= len) {
		break;
	    }
	    int i0 = i;
	    while (i < len && " \n\r\t=".indexOf(paramLine.charAt(i)) < 0) {
		i++;
	    }
	    // A name at the end of the line is a flag with the value "true".
	    if (i >= len) {
		String decoded = Base.decode(paramLine.substring(i0));
		param_.put(decoded.toLowerCase(), "true");
		break;
	    }
	    // Only an '=' reached with no name before it gets here; the column is 1-based.
	    if (i0 >= i) {
		throw new ParseException("name missing", i + 1, -1);
	    }
	    String parameter = Base.decode(paramLine.substring(i0, i));
	    while (i < len &&
		   " \n\r\t".indexOf(paramLine.charAt(i)) >= 0) {
		i++;
	    }
	    // A name that is not followed by '=' is a flag and gets "true".
	    if (i >= len || paramLine.charAt(i) != '=') {
		param_.put(parameter.toLowerCase(), "true");
		continue;
	    }
	    int i1 = i++;
	    while (i < len &&
		   " \n\r\t".indexOf(paramLine.charAt(i)) >= 0) {
		i++;
	    }
	    if (i >= len) {
		throw new ParseException("value missing", i1 + 1, -1);
	    }
	    i0 = i;
	    char quote = paramLine.charAt(i);
	    String value;
	    // In a quoted value the quote char cannot appear unescaped; whitespace inside is kept.
	    if (quote == '"' || quote == '\'') {
		for (i++; i < len && paramLine.charAt(i) != quote; i++) {
		}
		if (i >= len) {
		    throw new ParseException("closing quote missing",
					     i0 + 1, -1);
		}
		value = Base.decode(paramLine.substring(i0 + 1, i));
		i++;
	    } else {
		while (i < len &&
		       " \n\r\t".indexOf(paramLine.charAt(i)) < 0) {
		    i++;
		}
		if (i >= len) {
		    value = Base.decode(paramLine.substring(i0));
		    param_.put(parameter.toLowerCase(), value);
		    break;
		}
		value = Base.decode(paramLine.substring(i0, i));
	    }
	    param_.put(parameter.toLowerCase(), value);
	}
    }

    /**
       Returns a parameter line representing the stored data.
       @return a line string containing the stored data
    */

    public final String getParamLine()
    {
	StringBuffer result = new StringBuffer();
	Enumeration i = param_.keys();

	while (i.hasMoreElements()) {
	    String key = (String)i.nextElement();
	    // Escapes space and '=' in names and space and quotes in values so setParamLine reads the
	    // same pairs back.
	    String encodedKey = Base.encode(key, " =");
	    String value = Base.encode((String)param_.get(key), " '\"");
	    result.append(encodedKey);
	    result.append('=');
	    result.append(value);
	    if (i.hasMoreElements()) {
		result.append(' ');
	    }
	}

	return result.toString();
    }
}
