/*
 * Reads and writes an RGBA color array field held by a browser, using a byte-oriented connection.
 * A read fetches the field's bytes from browser_ and decodes them with DataInputStream as a
 * big-endian int count followed by four floats per color. A write first checks that every
 * component lies in [0,1]. It then locks the shared SetValueRequest, appends a length-prefixed
 * record for handle_ (plus an index for a single element), and calls sendFieldValues while still
 * holding the lock. Any IOException is rethrown as ConnectionException.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;

final class MFColorRGBA extends MField implements org.web3d.x3d.sai.MFColorRGBA
{
    MFColorRGBA(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition fd)
    {
        super(browser, node, handle, fd);
    }

    /**
     * Fills rows of a caller-supplied 2D array and allocates nothing, so dest must already have at
     * least as many rows as the reply's count, each with room for four floats. Rows past the count
     * are left untouched. For example, a count of 2 reads eight floats into dest[0][0..3] and
     * dest[1][0..3].
     */
    public final void getValue(float[][] dest)
    {
        try
        {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);

            // The leading int is the number of colors, not a byte length, and it comes from the
            // reply rather than from dest.length.
            int size = dias.readInt();

            for(int i = 0; i < size; i++)
            {
                dest[i][0] = dias.readFloat();
                dest[i][1] = dias.readFloat();
                dest[i][2] = dias.readFloat();
                dest[i][3] = dias.readFloat();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * Flat variant: color i lands in dest[4i] through dest[4i+3], so dest needs four slots per
     * color; a count of 3 needs 12 entries.
     */
    public final void getValue(float[] dest)
    {
        try
        {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);

            int size = dias.readInt();

            for(int i = 0, j = 0; i < size; i++)
            {
                dest[j++] = dias.readFloat();
                dest[j++] = dias.readFloat();
                dest[j++] = dias.readFloat();
                dest[j++] = dias.readFloat();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * A single-element reply has no count prefix, only the four floats of that color. A null reply
     * is how the browser signals an index it does not have, and it surfaces as
     * ArrayIndexOutOfBoundsException.
     */
    public final void get1Value(int index, float[] dest)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            dest[0] = dias.readFloat();
            dest[1] = dias.readFloat();
            dest[2] = dias.readFloat();
            dest[3] = dias.readFloat();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * Reads the first 4*size entries of value as consecutive RGBA quadruples. The validation pass
     * finishes before the request is touched, so rejected input queues nothing.
     */
    public final void setValue(int size, float[] value)
    {
        try
        {
            for(int i = 0, j = 0; i < size;  i++)
            {
                // j advances only when the lower-bound test passes. When value[j] is negative, the
                // method throws anyway, so on success j moves exactly four per color.
                if(value[j] < 0 || value[j++] > 1)
                    throw new IllegalArgumentException();
                if(value[j] < 0 || value[j++] > 1)
                    throw new IllegalArgumentException();
                if(value[j] < 0 || value[j++] > 1)
                    throw new IllegalArgumentException();
                if(value[j] < 0 || value[j++] > 1)
                    throw new IllegalArgumentException();
            }
            SetValueRequest svr = browser_.getSetValueRequest();
            // Holding the request's lock across addValue, the writes and sendFieldValues keeps a
            // record from another thread from interleaving with this one in the shared request.
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_);
                // The short counts the bytes that follow it: for 3 colors that is 4 + 16*3 = 52.
                dos.writeShort(4 + 16 * size);  // four bytes for the size
                                                // 16 bytes per SFColorRGBA in the array
                dos.writeInt(size);
                for(int i = 0, j = 0; i < size; i++)
                {
                    dos.writeFloat(value[j++]);
                    dos.writeFloat(value[j++]);
                    dos.writeFloat(value[j++]);
                    dos.writeFloat(value[j++]);
                }
                browser_.sendFieldValues();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * Produces the same wire record as the flat overload. Each of the first size rows must have at
     * least four entries.
     */
    public final void setValue(int size, float[][] value)
    {
        try
        {
            for(int i = 0; i < size;  i++)
            {
                if(value[i][0] < 0 || value[i][0] > 1)
                    throw new IllegalArgumentException();
                if(value[i][1] < 0 || value[i][1] > 1)
                    throw new IllegalArgumentException();
                if(value[i][2] < 0 || value[i][2] > 1)
                    throw new IllegalArgumentException();
                if(value[i][3] < 0 || value[i][3] > 1)
                    throw new IllegalArgumentException();
            }
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_);
                dos.writeShort(4 + 16 * size);  // four bytes for the size
                                                // 16 bytes per SFColorRGBA in the array
                dos.writeInt(size);
                for(int i = 0; i < size; i++)
                {
                    dos.writeFloat(value[i][0]);
                    dos.writeFloat(value[i][1]);
                    dos.writeFloat(value[i][2]);
                    dos.writeFloat(value[i][3]);
                }
                browser_.sendFieldValues();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }


    /**
     * Only the range of the four components is checked here; index goes unchecked to
     * addValue(handle_, index).
     */
    public final void set1Value(int index, float[] value)
    {
        try
        {
            if(value[0] < 0 || value[0] > 1)
                throw new IllegalArgumentException();
            if(value[1] < 0 || value[1] > 1)
                throw new IllegalArgumentException();
            if(value[2] < 0 || value[2] > 1)
                throw new IllegalArgumentException();
            if(value[3] < 0 || value[3] > 1)
                throw new IllegalArgumentException();

            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                // A single-element record carries no count, just the 16 bytes of one color.
                DataOutputStream dos = svr.addValue(handle_, index);
                dos.writeShort(16); // the length of the array
                dos.writeFloat(value[0]);
                dos.writeFloat(value[1]);
                dos.writeFloat(value[2]);
                dos.writeFloat(value[3]);
                browser_.sendFieldValues();
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }
}
