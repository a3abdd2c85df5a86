/*
 * Splits a multipart body, read from one stream, into parts that each have a header and a body
 * stream. The constructor skips to the first line that starts with "--" and the boundary, then
 * reads the first header. MPMInputStream serves body bytes until it meets CRLF, "--" and the
 * boundary. The header and body share the raw stream, so a part must be drained before the next
 * header is read.
 */
package org.alrofen.Hermes;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Multipart Message.
 * This class contains a meesage header to with an input stream for
 * additional headers in a multipart message.
 * 
 * @see MessageHeader
 */

public class MultipartMessage
{
    /** The constructor.
     * @param is The input stream.
     * @param boundary The part boundary.
     */
    public MultipartMessage(InputStream is, String boundary) 
	throws IOException
    {
	is_ = is;
	boundary_ = new StringBuffer().append("--").append(boundary).toString();
	mpmis_ = new MPMInputStream(is, boundary);

	boolean seekingBoundary = true;
	while (seekingBoundary) {
	    int c = is_.read();
	    if (c < 0)
		return;

	    // Compares bytes with the boundary one at a time. A full match ends the search; a mismatch
	    // drops the rest of that line and searches again on the next line.
	    for (int i=0; c == boundary_.charAt(i); ) {
		i++;
		if (i >= boundary_.length()) {
		    seekingBoundary = false;
		    break;
		}
		c = is_.read();
		if (c < 0)
		    return;
	    }

	    // skip to the end of the line
	    while (true) {
		if (c < 0)
		    return;
		if (c == 13) {
		    c = is_.read();
		    if (c == 10)
			break;
		} else {
		    c = is_.read();
		}
	    }
	}

	// Reached only after a boundary line; if the stream ends first, no header is read.
	header_.read(is);
    }

    public void dispose() {
	is_ = null;
	boundary_ = null;
	header_ = null;
	mpmis_ = null;
    }

    public boolean next() throws IOException {
	// Skipping goes through read(), so draining consumes the boundary line and sets the last-part
	// flag when that line ends in "--".
	while (!mpmis_.endOfPart())
	    mpmis_.skip(1000);

	if (mpmis_.lastPart())
	    return false;

	mpmis_.next();
	header_.read(is_);
	return true;
    }

    /** Returns the message header.
     */
    public MessageHeader getHeader() {
	return header_;
    }

    /** Returns the content as an input stream.
     */
    public InputStream getBodyAsStream() {
	return mpmis_;
    }

    /** Returns the content as a string.
     */
    public String getBodyAsString() throws IOException {
	StringBuffer buf = new StringBuffer();
	// Each byte becomes one char, with no charset decoding.
	int c = mpmis_.read();
	while (c >= 0) {
	    buf.append((char)c);
	    c = mpmis_.read();
	}
	return buf.toString();
    }

    // Private

    private MessageHeader header_ = new MessageHeader();
    private InputStream is_;
    private String boundary_;
    private MPMInputStream mpmis_;

    // Private
    private static final class MPMInputStream extends InputStream
    {
	public MPMInputStream(InputStream is, String boundary) {
	    is_ = is;
	    // Body boundaries include the CRLF before them, so that line break is never returned as
	    // body data.
	    boundary_ = new StringBuffer().append("\r\n--").append(boundary).toString();
	    c_ = -1;
	}

	public final int read()
	    throws IOException
	{
		int c;
		// Replays a partly matched boundary prefix, then the byte that broke the match.
		if (bufferPos_ < bufferSize_) {
			c = boundary_.charAt(bufferPos_++);
		} else {
			if (c_ >= 0) {
				c = c_;
				c_ = -1;
			}
			else {
				if (endOfPart_) {
					return -1;
				}
				c = is_.read();
			if (c < 0) {
			    endOfPart_ = lastPart_ = true;
			    return -1;
			}
			}
		}

		int i = 0;
		while (c == boundary_.charAt(i)) {
			i++;
			if (i >= boundary_.length()) {
				char last_chars[] = { 0x2d, 0x2d };
				c = is_.read();
				if (c == last_chars[0]) {
					c = is_.read();
					if (c == last_chars[1])
						lastPart_ = true;
				}
				// skip to the end of the boundary line
				while (true) {
					if (c < 0) {
						endOfPart_ = lastPart_ = true;
						return -1;
					}
					if (c == '\r') {
						c = is_.read();
						if (c == '\n') {
							endOfPart_ = true;
							return -1;
						}
						continue;
					}
					c = is_.read();
				}
			}

			c = is_.read();
			if (c < 0) {
				endOfPart_ = lastPart_ = true;
				break;
			}
		}

		// With boundary "AB", the input CR LF X matches two bytes, so successive reads return CR,
		// then LF from the replay, then X from c_.
		if (i > 0) {
			bufferSize_ = i;
			bufferPos_ = 1;
			c_ = c;
			c = boundary_.charAt(0);
		}
		return c;
	}

	public final void next()
	{
		endOfPart_ = false;
		bufferSize_=bufferPos_=0;
	}

	public final boolean endOfPart()
	{
		return endOfPart_;
	}

	public final boolean lastPart()
	{
		return lastPart_;
	}

		private InputStream is_;
    private String boundary_;
		/**
		 * Pushed-back byte, or -1 for none.
		 */
		private int c_;
		private boolean endOfPart_;

		private boolean lastPart_;

		private int bufferSize_;
		private int bufferPos_;
    }
}
