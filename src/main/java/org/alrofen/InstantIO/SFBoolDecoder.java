package org.alrofen.InstantIO;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for reading a boolean.
 *
 */
final class SFBoolDecoder extends Decoder {
    /**
     * Decodes an object from a data stream.
     */
    public Object decode(DataInputStream in) throws IOException {
        // Any nonzero byte reads as true, not only the 1 that SFBoolEncoder writes.
        return new Boolean(in.readByte() != 0);
    }

}
