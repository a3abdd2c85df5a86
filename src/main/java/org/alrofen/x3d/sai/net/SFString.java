package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * FieldType SFString of AEI.
 *
 */
final class SFString extends X3DField implements org.web3d.x3d.sai.SFString
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFString
   * @param fieldDef field definition
   */
  SFString (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the field's value.
   *
   * @return the value of this field
   */
  public final String getValue ()
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      // The reply starts with an int byte length, and the UTF-8 text begins at offset 4. For
      // example, "abc" arrives as 00 00 00 03 followed by the three bytes.
      int len = (new DataInputStream(data)).readInt();
      return new String(dat,4,len,"UTF8");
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
  public final void setValue (String value)
  {
    try
    {
      // The text is encoded before locking, so an encoding failure leaves the shared request
      // untouched.
      byte[] val = value.getBytes("UTF8");
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        // The prefix counts the four-byte length int plus the UTF-8 bytes, not the characters. "é"
        // gives 4+2=6.
        out.writeShort(4+val.length);
        out.writeInt(val.length);
        out.write(val);
        browser_.sendFieldValues();
      }
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
