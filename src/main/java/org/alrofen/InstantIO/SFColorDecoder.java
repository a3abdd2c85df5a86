package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for reading a color.
 *
 */
final class SFColorDecoder extends Decoder {
    /**
     * Decodes an object from a data stream.
     */
    public Object decode(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the three floats (12 bytes) go into the
        // constructor in stream order.
        return new Color(in.readFloat(), in.readFloat(), in.readFloat());
    }

}
