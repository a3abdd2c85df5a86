/*
 * Moves a multi-valued field of three-double vectors between Java arrays and the browser
 * connection, in row-per-vector or flat form. Reads fetch the encoded field by handle and decode a
 * big-endian int count followed by three doubles per vector; single-element calls carry only the
 * three doubles. Each write takes the lock of the browser's shared set-value request, appends a
 * record holding a short payload length and the payload, and calls sendFieldValues before letting
 * go. IOException becomes ConnectionException with the same message.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFVec3d
        extends MField
        implements org.web3d.x3d.sai.MFVec3d {

    MFVec3d(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

    /**
     * Each row needs three slots, and value needs at least as many rows as the count in the reply;
     * later rows are left as they were.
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
                value[i][2] = dataStream.readDouble();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Flat layout: vector i fills value[3*i] through value[3*i+2], so a count of 2 needs 6 slots.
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
                value[index++] = dataStream.readDouble();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void get1Value(int num, double[] value) {
        try {
            byte[] bytes = browser_.get1FieldValue(handle_, num);
            // A null reply is turned into an out-of-range index exception, which is not caught
            // here.
            if( bytes == null )
                throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            value[0] = dataStream.readDouble();
            value[1] = dataStream.readDouble();
            value[2] = dataStream.readDouble();
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setValue(int size, double[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                // Three 8-byte doubles make 24 bytes per vector, plus 4 for the count; size 2
                // gives 4 + 48 = 52.
                outStream.writeShort(4 + 24 * size);
                outStream.writeInt(size);
                int index = 0;
                // Consumes consecutive triples, so value needs at least 3 * size entries.
                for( int i = 0; i < size; ++i ) {
                    outStream.writeDouble(value[index++]);
                    outStream.writeDouble(value[index++]);
                    outStream.writeDouble(value[index++]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Writes the same record as the flat setValue, reading three entries from each row.
     */
    public final void setValue(int size, double[][] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                outStream.writeShort(4 + 24 * size);
                outStream.writeInt(size);
                for( int i = 0; i < size; ++i ) {
                    outStream.writeDouble(value[i][0]);
                    outStream.writeDouble(value[i][1]);
                    outStream.writeDouble(value[i][2]);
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
                // 24 bytes: the three doubles of one vector, with no count.
                outStream.writeShort(24);
                outStream.writeDouble(value[0]);
                outStream.writeDouble(value[1]);
                outStream.writeDouble(value[2]);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
