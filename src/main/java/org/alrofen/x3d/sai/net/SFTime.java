package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFTime of AEI.
 *
 */
final class SFTime extends X3DField implements org.web3d.x3d.sai.SFTime
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFTime
   * @param fieldDef field definition
   */
  SFTime (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * @return the value of this field
   */
  public final double getValue ()
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      // The time is the first eight bytes of the reply, read as a big-endian double.
      return (new DataInputStream(data)).readDouble();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

  /**
   * Assign a new value to this fields value.
   *
   * @param value a new value to be assigned
   */
  public final void setValue (double value)
  {
    try
    {
      // The shared request is locked so that this value and its send stay together.
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // The eight bytes are one double.
        out.writeShort(8);
        out.writeDouble(value);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
