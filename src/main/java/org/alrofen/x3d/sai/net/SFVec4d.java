package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec4d of AEI.
 *
 */
final class SFVec4d extends X3DField implements org.web3d.x3d.sai.SFVec4d
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec4d
   * @param fieldDef field definition
   */
  SFVec4d (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * @param value the array of 4 doubles to be filled with (x,y,z,w)
   */
  public final void getValue (double[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds four big-endian doubles, x, y, z, w. The array needs at least four
      // entries.
      value[0] = in.readDouble();
      value[1] = in.readDouble();
      value[2] = in.readDouble();
      value[3] = in.readDouble();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * @param value an array with four double values to be used (x,y,z,w)
   */
  public final void setValue (double[] value)
  {
    try
    {
      // The lock keeps this field's bytes contiguous in the shared request.
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // Thirty-two bytes are four eight-byte doubles.
        out.writeShort(32);
        out.writeDouble(value[0]);
        out.writeDouble(value[1]);
        out.writeDouble(value[2]);
        out.writeDouble(value[3]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
