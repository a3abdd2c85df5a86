/*
 * Encodes a Boolean as a single byte: 1 for true, 0 for false.
 */
package org.alrofen.InstantIO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encoder for a boolean value.
 *
 */
final class SFBoolEncoder extends Encoder {
    public void encode(DataOutputStream out, Object value) throws IOException {
        // The value must be a Boolean, or the cast throws; SFBoolDecoder reads any nonzero byte
        // back as true.
        out.writeByte(((Boolean)value).booleanValue() ? 1 : 0);
    }
}
