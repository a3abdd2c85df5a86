/*
 * Carries a multi-valued time field, each value one double, between caller arrays and the browser
 * connection. Reads decode a big-endian int count followed by that many doubles, or a lone double
 * for one element. Writes append a record to the shared set-value request while holding its lock:
 * a short payload length, then the payload. They then send it. I/O errors surface as
 * ConnectionException with the original message.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFTime
        extends MField
        implements org.web3d.x3d.sai.MFTime {

    MFTime(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

    public final void getValue(double[] value) {
        try {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int size = dataStream.readInt();
            // value must hold at least the count from the reply; entries past the count keep their
            // old contents.
            for( int i = 0; i < size; ++i ) {
                value[i] = dataStream.readDouble();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final double get1Value(int num) {
        try {
            byte[] bytes = browser_.get1FieldValue(handle_, num);
            // A null reply means no such element and becomes an out-of-range index exception that
            // the catch below does not handle.
            if( bytes == null )
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            return dataStream.readDouble();
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setValue(int size, double[] value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_);
                // 4 bytes for the count plus 8 per double; size 5 gives 4 + 40 = 44.
                outStream.writeShort(4 + 8 * size);
                outStream.writeInt(size);
                for( int i = 0; i < size; ++i )
                    outStream.writeDouble(value[i]);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void set1Value(int num, double value) {
        try {
            SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized( setValueRequest ) {
                DataOutputStream outStream = setValueRequest.addValue(handle_, num);
                // One element carries only its 8-byte double, with no count.
                outStream.writeShort(8);
                outStream.writeDouble(value);
                browser_.sendFieldValues();
            }
        } catch( IOException e ) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
