/*
 * Moves a multi-valued field of two-float vectors between Java arrays and the browser connection,
 * accepting either one row per vector or a flat array. Reads fetch the encoded field by handle and
 * decode a big-endian int count followed by two floats per vector; single-element calls carry only
 * the two floats. Writes lock the browser's shared set-value request, append a record made of a
 * short payload length and the payload, and send it before releasing the lock. IOException is
 * wrapped in ConnectionException, keeping only its message.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFVec2f
        extends MField
        implements org.web3d.x3d.sai.MFVec2f {

    MFVec2f(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

    /**
     * Each row needs two slots, and there must be at least as many rows as the count in the reply;
     * rows beyond it keep their values.
     */
    public final void getValue(float[][] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            for( int i = 0; i < size; ++i ) {
                value[i][0] = dataStream.readFloat();
                value[i][1] = dataStream.readFloat();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Flat layout: vector i fills value[2*i] and value[2*i+1], so a count of 5 needs 10 slots.
     */
    public final void getValue(float[] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            int index = 0;
            for( int i = 0; i < size; ++i ) {
                value[index++] = dataStream.readFloat();
                value[index++] = dataStream.readFloat();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void get1Value(int num, float[] value) {
        try {
            byte[] bytes = browser_.get1FieldValue(handle_, num);
            // A missing element comes back as null and is thrown as an out-of-range index, which
            // the IOException catch lets through.
            if( bytes == null )
                throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            value[0] = dataStream.readFloat();
            value[1] = dataStream.readFloat();
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setValue(int size, float[][] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                // Two 4-byte floats per vector plus the 4-byte count; size 3 gives 4 + 24 = 28.
                outStream.writeShort(4 + 8 * size);
                outStream.writeInt(size);
                for( int i = 0; i < size; ++i ) {
                    outStream.writeFloat(value[i][0]);
                    outStream.writeFloat(value[i][1]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Produces the same record as the row-based setValue from consecutive pairs; value needs at
     * least 2 * size entries.
     */
    public final void setValue(int size, float[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                outStream.writeShort(4 + 8 * size);
                outStream.writeInt(size);
                int index = 0;
                for( int i = 0; i < size; ++i ) {
                    outStream.writeFloat(value[index++]);
                    outStream.writeFloat(value[index++]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void set1Value(int num, float[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_, num);
                // 8 bytes: the two floats of one vector, with no count.
                outStream.writeShort(8);
                outStream.writeFloat(value[0]);
                outStream.writeFloat(value[1]);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
