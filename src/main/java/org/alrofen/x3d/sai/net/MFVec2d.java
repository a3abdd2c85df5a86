/*
 * Moves a multi-valued field of two-double vectors between Java arrays and the browser connection,
 * accepting either one row per vector or a flat array. Each read fetches the encoded field by
 * handle and decodes a big-endian int count, then two doubles per vector; single-element reads and
 * writes carry only the two doubles. Writes lock the browser's shared set-value request, so their
 * record, a short payload length followed by the payload, is appended and sent without other
 * writers that lock it mixing in.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFVec2d
        extends MField
        implements org.web3d.x3d.sai.MFVec2d {

    MFVec2d(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

    /**
     * Each row needs two slots, and value needs at least as many rows as the count in the reply;
     * later rows are left untouched.
     */
    public final void getValue(double[][] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            for( int i = 0; i < size; ++i ) {
                value[i][0] = dataStream.readDouble();
                value[i][1] = dataStream.readDouble();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Flat layout: vector i goes to value[2*i] and value[2*i+1], so a count of 4 needs 8 slots.
     */
    public final void getValue(double[] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            int index = 0;
            for( int i = 0; i < size; ++i ) {
                value[index++] = dataStream.readDouble();
                value[index++] = dataStream.readDouble();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void get1Value(int num, double[] value) {
        try {
            byte[] bytes = browser_.get1FieldValue(handle_, num);
            // A null reply is reported as an out-of-range index, not as a connection failure.
            if( bytes == null )
                throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            value[0] = dataStream.readDouble();
            value[1] = dataStream.readDouble();
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setValue(int size, double[][] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                // Each vector is two 8-byte doubles, 16 bytes, plus 4 bytes for the count; size 3
                // gives 4 + 48 = 52.
                outStream.writeShort(4 + 16 * size);
                outStream.writeInt(size);
                for( int i = 0; i < size; ++i ) {
                    outStream.writeDouble(value[i][0]);
                    outStream.writeDouble(value[i][1]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Writes the same record as the two-dimensional setValue, taking consecutive pairs; value
     * needs at least 2 * size entries.
     */
    public final void setValue(int size, double[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                outStream.writeShort(4 + 16 * size);
                outStream.writeInt(size);
                int index = 0;
                for( int i = 0; i < size; ++i ) {
                    outStream.writeDouble(value[index++]);
                    outStream.writeDouble(value[index++]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void set1Value(int num, double[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_, num);
                // 16 bytes: the two doubles, with no count.
                outStream.writeShort(16);
                outStream.writeDouble(value[0]);
                outStream.writeDouble(value[1]);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
