package org.alrofen.Config;

/**
   Exception types during file reading and writing, possible error
   causes:

   <ul>
   <li>OpenException: the file cannot be opened, either because of
   wrong permissions or a non-existent or invalid path.
   <li>ReadException: an I/O error occurred during reading a file.
   <li>ParseException: the file doesn't have the correct format.
   <li>WriteException: an I/O error occurred during writing a file.
   </ul>
*/

public class Exception extends java.lang.Exception
{
    /**
       Constructs a new <code>Exception</code>.
    */

    public Exception()
    {
    }

    /**
       Constructs a new <code>Exception</code> with a message.
       @param message additional info on the cause of the exception
    */

    public Exception(String message)
    {
	// Keeps the message for the subclasses' message constructors.
	super(message);
    }
}
