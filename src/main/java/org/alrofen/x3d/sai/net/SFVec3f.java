package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFVec3f of AEI.
 *
 */
final class SFVec3f extends X3DField implements org.web3d.x3d.sai.SFVec3f
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFVec3f
   * @param fieldDef field definition
   */
  SFVec3f (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * The value array should have at least three elements.
   *
   * @param value the array of 3 floats to be filled with (x,y,z)
   */
  public final void getValue (float[] value)
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // The reply holds three big-endian floats, x, y, z.
      value[0] = in.readFloat();
      value[1] = in.readFloat();
      value[2] = in.readFloat();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * The value array should have at least three elements.
   *
   * @param value an array value's new value (x,y,z)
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
        // Twelve bytes are three four-byte floats. A shorter array fails before any send.
        out.writeShort(12);
        out.writeFloat(value[0]);
        out.writeFloat(value[1]);
        out.writeFloat(value[2]);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
