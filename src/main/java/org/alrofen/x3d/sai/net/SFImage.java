package org.alrofen.x3d.sai.net;

import java.awt.image.RenderedImage;
import java.awt.image.WritableRenderedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidFieldValueException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.InvalidWritableFieldException;
import org.web3d.x3d.sai.NotSupportedException;

/**
 * FieldType SFImage of AEI.
 *
 */
final class SFImage extends X3DField implements org.web3d.x3d.sai.SFImage
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFImage
   * @param fieldDef field definition
   */
  SFImage (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get width of image.
   *
   * @return the width of this image
   */
  public final int getWidth ()
  {
    // The browser is asked for sub-value 0 of the field and answers with the width as a big-endian
    // int in the first four bytes.
    try
    {
      byte[] dat = browser_.getFieldValue(handle_,0);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      return (new DataInputStream(data)).readInt();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }
  /**
   * Get height of image.
   *
   * @return the height of this image
   */
  public final int getHeight ()
  {
    try
    {
      // Sub-value 1 of the field carries the height, read the same way as the width.
      byte[] dat = browser_.getFieldValue(handle_,1);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      return (new DataInputStream(data)).readInt();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  
  }
  /**
   * Get number of components.
   *
   * @return the number of pixels components
   */
  public final int getComponents ()
  {
    try
    {
      // Sub-value 2 of the field carries the component count as a single int.
      byte[] dat = browser_.getFieldValue(handle_,2);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      return (new DataInputStream(data)).readInt();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }

  }
  /**
   * Get pixels from image.
   */
  public final void getPixels (int[] pixels)
  {
    try
    {
      // The full value starts with an eight-byte header: short width, short height, a short that
      // is skipped, one byte for components and one padding byte. The pixel bytes follow.
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      short width = in.readShort();
      short height = in.readShort();
      in.readShort();
      byte components = in.readByte();
      in.readByte();
      // The pixel array must hold at least width*height entries. For example, a 3x2 image fills
      // pixels[0..5].
      int nb = width*height;
      for (int i=0;i<nb;i++)
      {
        int value = 0;
        // Component bytes are packed most significant first. With three components, bytes 0x11
        // 0x22 0x33 give 0x112233.
        for (int j=0;j<components;j++)
          value = (value<<8)|(((int) in.readByte()) & 0xff);
        pixels[i] = value;
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }
  /**
   * Get image.
   * Not available.
   */
  public final WritableRenderedImage getImage ()
  {
    throw new NotSupportedException();
  }

  /**
   * Set the value of this SFImage.
   */
  public final void setValue (int width,
                              int height,
                              int components,
                              int[] pixels)
  {
    try
    {
      int nb = width*height;
      // A width or height of zero is accepted and sends a header with no pixel bytes.
      // An image whose record would pass the 16-bit length is refused as well.
      if ((width<0)
          ||(height<0)
          ||(components<1)
          ||(components>4)
          ||(8+(long)width*height*components>0xFFFF))
        throw new IllegalArgumentException();
      // Only the first width*height entries are sent, so a longer array is allowed.
      if (pixels.length<nb)
        throw new ArrayIndexOutOfBoundsException();
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      // The shared request is locked so that the value bytes and the send are not interleaved with
      // another field's write.
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // The length prefix counts the eight header bytes plus one byte per component per pixel. A
        // 2x2 RGB image gives 8+4*3=20.
        out.writeShort(8+nb*components);
        out.writeShort(width);
        out.writeShort(height);
        // This header short is the one getPixels skips when reading.
        out.writeShort(1);
        out.writeByte(components);
        out.writeByte(0);
        // The start shift places the highest-used byte first. For four components it is 24, so
        // bytes go out at shifts 24, 16, 8 and 0.
        int shift0 = (components-1)<<3;
        for (int i=0;i<nb;i++)
        {
          int value = pixels[i];
          int shift = shift0;
          for (int j=0;j<components;j++)
          {
            // Bits above the component count are dropped. With one component, only the low byte of
            // each int is sent.
            out.writeByte((value>>shift)&0xff);
            shift -= 8;
          }
        }
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }

  }

  /**
   * Set the value of this SFImage.
   * Not available.
   */
  public final void setImage (RenderedImage image) throws InvalidOperationTimingException,
                                                          InvalidFieldValueException,
                                                          InvalidWritableFieldException,
                                                          InvalidFieldException
  {
    throw new NotSupportedException();
  }
  
  /**
   * Set values of a sub-rectangle of the current image.
   * Not available.
   */
  public final void setSubImage (RenderedImage image,
                                 int x1,
                                 int y1,
                                 int x2,
                                 int y2,
                                 int x3,
                                 int y3) throws InvalidOperationTimingException,
                                                InvalidFieldValueException,
                                                InvalidWritableFieldException,
                                                InvalidFieldException
  {
    throw new NotSupportedException();
  }

}
