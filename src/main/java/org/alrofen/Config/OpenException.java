package org.alrofen.Config;

/**
   Exception, thrown when a file cannot be opened for reading or
   writing.
*/

public final class OpenException extends Exception
{
    /**
       Constructs an OpenException.
    */

    public OpenException()
    {
    }

    /**
       Constructs an OpenException with a message.
       @param message reason why the file couldn't be opened
    */

    public OpenException(String message)
    {
	// The message is usually taken from the underlying IOException.
	super(message);
    }
}
