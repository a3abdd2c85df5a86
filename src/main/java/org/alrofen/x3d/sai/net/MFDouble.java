/*
 * Reads and writes a double array field held by a browser, in the same way as the other
 * multi-value fields in this package. A read decodes a big-endian int count followed by that many
 * doubles. A write queues a length-prefixed record on the shared SetValueRequest under its lock
 * and flushes it with sendFieldValues. Values are not range-checked, and IOExceptions become
 * ConnectionException.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;

final class MFDouble extends MField implements org.web3d.x3d.sai.MFDouble
{
    MFDouble(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition fd)
    {
        super(browser, node, handle, fd);
    }

    /**
     * dest must hold at least as many entries as the count in the reply; entries beyond it are
     * left as they were.
     */
    public final void getValue(double[] dest)
    {
        try
        {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            int size = dias.readInt();
            for(int i = 0; i < size; i++)
                dest[i] = dias.readDouble();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * The reply for one element is just its 8-byte double. A null reply becomes
     * ArrayIndexOutOfBoundsException, which the throws clause lists though it is unchecked.
     */
    public final double get1Value(int index)
        throws ArrayIndexOutOfBoundsException
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            return dias.readDouble();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * Only the first size entries of value are sent. The length prefix for 5 doubles is 4 + 8*5 =
     * 44.
     */
    public final void setValue(int size, double[] value)
    {
        try
        {
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_);
                dos.writeShort(4 + 8 * size);   // 4 bytes for the size, then
                                                // 8 bytes per double in the array
                dos.writeInt(size);
                for(int i = 0; i < size; i++)
                    dos.writeDouble(value[i]);
                browser_.sendFieldValues();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }


    /**
     * The index is not range-checked here; it goes to addValue and the record holds only the 8
     * bytes of the double.
     */
    public final void set1Value(int index, double doubleVal)
        throws ArrayIndexOutOfBoundsException
    {
        try
        {
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_, index);
                dos.writeShort(8); // the length of the array
                dos.writeDouble(doubleVal);
                browser_.sendFieldValues();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }
}
