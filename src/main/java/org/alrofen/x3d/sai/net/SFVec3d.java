package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec3d of AEI.
 *
 */
final class SFVec3d extends X3DField implements org.web3d.x3d.sai.SFVec3d
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec3d
   * @param fieldDef field definition
   */
  SFVec3d (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }

  /**
   * Get the field's value.
   *
   * @param value the array of 3 doubles to be filled with (x,y,z)
   */
  public final void getValue (double[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds three big-endian doubles, x, y, z. The array needs at least three entries.
      value[0] = in.readDouble();
      value[1] = in.readDouble();
      value[2] = in.readDouble();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * @param value an array value's new value (x,y,z)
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
        // Twenty-four bytes are three eight-byte doubles.
        out.writeShort(24);
        out.writeDouble(value[0]);
        out.writeDouble(value[1]);
        out.writeDouble(value[2]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
