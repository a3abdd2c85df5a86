/*
 * Declares a receiving endpoint that is opened, read through an input stream, and closed, with
 * calls that wait for incoming data.
 */
package org.alrofen.Hermes;

import java.io.IOException;
import java.io.InputStream;

public interface Receiver {
	public static final int WAIT_INFINITE = 0;
	public static final int DONT_WAIT = 1;
	public void open() throws IOException;
	public void close() throws IOException;
	public InputStream getInputStream() throws IOException;
	public void waitForData() throws IOException;
	public boolean waitForData(int flags) throws IOException;
}
