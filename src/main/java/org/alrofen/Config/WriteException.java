package org.alrofen.Config;

/**
   Exception, thrown when a file cannot be written to.
*/

public final class WriteException extends Exception
{
    /**
       Constructs a new <code>WriteException</code>.
    */

    public WriteException()
    {
    }

    /**
       Constructs a new <code>WriteException</code> with a message.
       @param message message describing the reason of this exception
    */

    public WriteException(String message)
    {
	// The message is usually taken from the underlying IOException.
	super(message);
    }
}
