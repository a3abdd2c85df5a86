/*
 * Transfers a multi-valued string field over the browser connection as UTF-8 byte runs. A
 * whole-field reply holds a big-endian int count, then for each string an int byte length and that
 * many bytes. A single-element reply holds one length and its bytes. Writes encode every string
 * before taking the lock on the shared set-value request, then append a record whose leading short
 * gives the payload size, and send it.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFString
        extends MField
        implements org.web3d.x3d.sai.MFString {

    MFString(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

    public final void getValue(String[] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            // offset follows the position dataStream has reached, starting past the 4-byte count,
            // so each string can be decoded straight from the array; skipBytes keeps the stream in
            // step. For strings of 3 and 5 bytes, the first is read at offset 8 and the second at
            // 15.
            int offset = 4;
            for( int i = 0; i < size; ++i ) {
                int length = dataStream.readInt();
                offset += 4;
                value[i] = new String(bytes, offset, length, "UTF8");
                dataStream.skipBytes(length);
                offset += length;
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final String get1Value(int num) {
        try {
            byte[] bytes = browser_.get1FieldValue(handle_, num);
            if( bytes == null )
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int length = dataStream.readInt();
            // The string starts right after its 4-byte length, hence offset 4.
            return new String(bytes, 4, length, "UTF8");
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setValue(int size, String[] value) {
        try {
            // The size is summed before locking: 4 for the count plus, for each string, 4 for its
            // length and its encoded bytes. {"ab","é"} gives 4 + (4+2) + (4+2) = 16.
            int totalSize = 4;
            byte[][] data = new byte[size][];
            for( int i = 0; i < size; ++i ) {
                data[i] = value[i].getBytes("UTF8");
                totalSize += 4 + data[i].length;
            }
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                outStream.writeShort(totalSize);
                outStream.writeInt(size);
                for( int i = 0; i < size; ++i ) {
                    outStream.writeInt(data[i].length);
                    outStream.write(data[i]);
                }
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void set1Value(int num, String value) {
        try {
            byte[] data = value.getBytes("UTF8");
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_, num);
                // The single-element payload leaves out the count: a 4-byte length plus the bytes.
                outStream.writeShort(4 + data.length);
                outStream.writeInt(data.length);
                outStream.write(data);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
