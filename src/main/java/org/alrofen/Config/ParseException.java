package org.alrofen.Config;

/**
   Exception, thrown when a file cannot be parsed.
*/

public final class ParseException extends Exception
{
    /**
       Constructs a <code>ParseException</code>.
       @param message reason why the file couldn't be parsed
       @param column character position in the current line, or -1 if
               unknown
       @param line current line, or -1 if unknown
    */

    public ParseException(String message, int column, int line)
    {
	// column and line may each be -1 when not known; the file reader passes -1 for column and
	// line-based parsing passes -1 for line.
	super(message);
	column_ = column;
	line_ = line;
    }

    /**
       Returns the character position in the current line in the
       exception.
       @return character position in the current line, -1 if the
               exception occured because of some other reason
    */

    public final int getColumn()
    {
	return column_;
    }

    /**
       Returns the current line in the exception.
       @return current line, -1 if the exception occured because of
               some other reason
    */

    public final int getLine()
    {
	return line_;
    }

    private int column_;
    private int line_;
}
