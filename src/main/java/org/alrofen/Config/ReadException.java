package org.alrofen.Config;

/**
   Exception, thrown when an error during the reading occurs.
*/

public final class ReadException extends Exception
{
    /**
       Constructs a <code>ReadException</code>.
    */

    public ReadException()
    {
    }

    /**
       Constructs a <code>ReadException</code> with a message.
       @param message message describing the reason of this exception
    */

    public ReadException(String message)
    {
	// The message is usually taken from the underlying IOException.
	super(message);
    }
}
