package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec2f of AEI.
 *
 */
final class SFVec2f extends X3DField implements org.web3d.x3d.sai.SFVec2f
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec2f
   * @param fieldDef field definition
   */
  SFVec2f (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * The value array should have at least two elements.
   *
   * @param value the array of 2 floats to be filled with (x,y)
   */
  public final void getValue (float[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds two big-endian floats, x then y.
      value[0] = in.readFloat();
      value[1] = in.readFloat();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * The value array should have at least two elements.
   *
   * @param value an array with two float values to be used (x,y)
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
        // Eight bytes are two four-byte floats.
        out.writeShort(8);
        out.writeFloat(value[0]);
        out.writeFloat(value[1]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
