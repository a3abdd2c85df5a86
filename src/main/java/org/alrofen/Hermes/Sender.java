/*
 * Declares a sending endpoint that is opened, written through an output stream, then closed.
 */
package org.alrofen.Hermes;

import java.io.IOException;
import java.io.OutputStream;

public interface Sender {
	public void open() throws IOException;
	public void close() throws IOException;
	public OutputStream getOutputStream() throws IOException;
}
