package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFInt32 of AEI.
 *
 */
final class SFInt32 extends X3DField implements org.web3d.x3d.sai.SFInt32
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFInt32
   * @param fieldDef field definition
   */
  SFInt32 (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * @return the value of this field
   */
  public final int getValue ()
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      // The value is the first four bytes of the reply, read as a big-endian int.
      return (new DataInputStream(data)).readInt();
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
  public final void setValue (int value)
  {
    try
    {
      // All setters write into the browser's single request object, so every write and send
      // happens under its lock.
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // The length prefix gives the byte size of the value that follows, here one int.
        out.writeShort(4);
        out.writeInt(value);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
