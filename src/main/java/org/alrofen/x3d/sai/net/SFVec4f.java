package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec4f of AEI.
 *
 */
final class SFVec4f extends X3DField implements org.web3d.x3d.sai.SFVec4f
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec4f
   * @param fieldDef field definition
   */
  SFVec4f (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * The value array should have at least four elements.
   *
   * @param value the array of 4 floats to be filled (x,y,z,w)
   */
  public final void getValue (float[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds four big-endian floats, x, y, z, w.
      value[0] = in.readFloat();
      value[1] = in.readFloat();
      value[2] = in.readFloat();
      value[3] = in.readFloat();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * The value array should have at least four elements.
   *
   * @param value an array with four float values to be used (x,y,z,w)
   */
  public final void setValue (float[] value)
  {
    try
    {
      // The lock keeps this field's bytes contiguous in the shared request.
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // Sixteen bytes are four four-byte floats. A shorter array fails before any send.
        out.writeShort(16);
        out.writeFloat(value[0]);
        out.writeFloat(value[1]);
        out.writeFloat(value[2]);
        out.writeFloat(value[3]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
