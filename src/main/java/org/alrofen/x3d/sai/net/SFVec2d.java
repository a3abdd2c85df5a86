package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec2d of AEI.
 *
 */
final class SFVec2d extends X3DField implements org.web3d.x3d.sai.SFVec2d
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec2d
   * @param fieldDef field definition
   */
  SFVec2d (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * @param value the array of 2 doubles to be filled with (x,y)
   */
  public void getValue (double[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds two big-endian doubles, x then y. The array needs at least two entries.
      value[0] = in.readDouble();
      value[1] = in.readDouble();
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
   * @param value an array with two double values to be used (x,y)
   */
  public void setValue (double[] value)
  {
    try
    {
      // The lock keeps this field's bytes contiguous in the shared request.
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // Sixteen bytes are two doubles. A shorter array fails before any send.
        out.writeShort(16);
        out.writeDouble(value[0]);
        out.writeDouble(value[1]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }
  
}
