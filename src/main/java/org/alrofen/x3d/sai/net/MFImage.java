/*
 * Gives access to a multi-image field. Reads of width, height and component count each fetch a
 * separate reply from browser_, and getPixels fetches the packed pixel data. Of the writers, only
 * set1Value with explicit dimensions and pixels is implemented; getImage and every other setter
 * throw NotSupportedException. Pixel bytes are packed one byte per component, most significant
 * component first, both when reading and when writing, so getPixels and set1Value are inverses.
 */
package org.alrofen.x3d.sai.net;

import java.awt.image.RenderedImage;
import java.awt.image.WritableRenderedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;

final class MFImage extends MField implements org.web3d.x3d.sai.MFImage
{
    MFImage(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition fd)
    {
        super(browser, node, handle, fd);
    }

    /**
     * getWidth, getHeight and getComponents each call get1FieldValue with a different third
     * argument and decode the reply as one int. Nothing is cached between calls.
     */
    public final int getWidth(int index)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index, 0);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            return dias.readInt();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    public final int getHeight(int index)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index, 1);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            return dias.readInt();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    public final int getComponents(int index)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index, 2);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            return dias.readInt();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * The reply starts with an 8-byte header (short width, short height, short frames, byte
     * components, one padding byte), followed by components bytes per pixel.
     */
    public final void getPixels(int index, int[] dest)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            int width = dias.readShort();
            int height = dias.readShort();
            dias.readShort(); // frames, ignored
            int components = dias.readByte();
            dias.readByte(); // padding byte, ignored
            // dest must hold width*height ints. Width and height come from signed shorts.
            int size = width * height;
            for(int i = 0; i < size; i++)
            {
                int pixel = 0;
                for(int j = 0; j < components; j++)
                    pixel = (pixel << 8) | dias.readByte() & 0xff;
                dest[i] = pixel;
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * Only pixel arrays can be read; image-object access is not supported.
     */
    public final WritableRenderedImage getImage(int index)
    {
        throw new org.web3d.x3d.sai.NotSupportedException();
    }

    public final void setImage(int index, RenderedImage image)
    throws org.web3d.x3d.sai.InvalidOperationTimingException,
            org.web3d.x3d.sai.InvalidFieldValueException,
            org.web3d.x3d.sai.InvalidWritableFieldException,
            org.web3d.x3d.sai.InvalidFieldException
    {
        throw new org.web3d.x3d.sai.NotSupportedException();
    }

    public final void setSubImage(int index, RenderedImage image, int x, int y, int width, int height, int format, int depth)
    throws org.web3d.x3d.sai.InvalidOperationTimingException,
            org.web3d.x3d.sai.InvalidFieldValueException,
            org.web3d.x3d.sai.InvalidWritableFieldException,
            org.web3d.x3d.sai.InvalidFieldException
    {
        throw new org.web3d.x3d.sai.NotSupportedException();
    }

    /**
     * This overload carries no dimensions, so only the overload that takes width, height and
     * components writes a value.
     */
    public final void set1Value(int index, int value)
    {
        throw new org.web3d.x3d.sai.NotSupportedException();
    }

    /**
     * Queues one image at index in the same layout that getPixels reads.
     */
    public final void set1Value(int index, int width, int height, int components, int[] pixels)
    {
        try
        {
            int size = width * height;
            // At most four components fit because each pixel is one 32-bit int with one byte per
            // component. The checks run before the request is touched, so a rejected image queues
            // nothing.
            // An image whose record would pass the 16-bit length is refused as well.
            if(width < 0 || height < 0 || components < 1 || components > 4
                || 8 + (long)width * height * components > 0xFFFF)
                throw new IllegalArgumentException();
            if(pixels.length < size)
                throw new ArrayIndexOutOfBoundsException();
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_, index);
                // The length is the 8 header bytes plus one byte per component per pixel: a 2x2
                // RGB image gives 8 + 4*3 = 20.
                dos.writeShort(8 + size * components);
                dos.writeShort(width);
                dos.writeShort(height);
                // The frame count is always written as 1.
                dos.writeShort(1); // frames -> 3D images not supported
                dos.writeByte(components);
                dos.writeByte(0);
                // shift = (components - 1) * 8 selects the highest byte to emit. With 3
                // components, bits 16-23, 8-15 and 0-7 are written in that order, so the top byte
                // of each int is dropped.
                int shift = (components - 1) << 3, temp, bits;
                for(int i = 0; i < size; i++)
                {
                    temp = pixels[i];
                    bits = shift;
                    for(int j = 0; j < components; j++)
                    {
                        dos.writeByte((temp >> bits) & 0xff);
                        bits -= 8;
                    }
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
     * Only per-index writes with explicit dimensions are supported; whole-field writes throw.
     */
    public final void setValue(int [] pixels)
    {
        throw new org.web3d.x3d.sai.NotSupportedException();
    }

    public final void setImage(RenderedImage[] images)
    throws org.web3d.x3d.sai.InvalidOperationTimingException,
            org.web3d.x3d.sai.InvalidFieldValueException,
            org.web3d.x3d.sai.InvalidWritableFieldException,
            org.web3d.x3d.sai.InvalidFieldException
    {
         throw new org.web3d.x3d.sai.NotSupportedException();
    }
}
