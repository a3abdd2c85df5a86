package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.InvalidNodeException;

/**
 * FieldType SFNode of AEI.
 *
 */
final class SFNode extends X3DField implements org.web3d.x3d.sai.SFNode
{
  
  /**
   * Constructor.
   *
   * @param browser the corresponding external broweser
   * @param node Node to which this field belongs
   * @param handle handle of the SFNode
   * @param fieldDef field definition
   */
  SFNode (ExternalBrowser browser,InternalNode node,int handle,X3DFieldDefinition fieldDef)
  {
    super(browser,node,handle,fieldDef);
  }
  
  /**
   * Get the value node.
   *
   * @return the node
   */
  public final org.web3d.x3d.sai.X3DNode getValue ()
  {
    try
    {
      byte[] dat = browser_.getFieldValue(handle_);
      ByteArrayInputStream data = new ByteArrayInputStream(dat);
      DataInputStream in = new DataInputStream(data);
      // A handle of 0 on the wire means an empty node field.
      int handle = in.readInt();
      if (handle==0)
        return null;
      // The node name follows the handle as an int length and the bytes. It is read to consume the
      // reply, but the node is looked up by handle only.
      byte[] name = new byte[in.readInt()];
      in.read(name);
      String nodeName = new String(name);
      return browser_.acquireNode(handle);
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
   * @throws InvalidNodeException
   */
  public final void setValue (org.web3d.x3d.sai.X3DNode value) throws InvalidNodeException
  {
    try
    {
      int handle;
      // A null value is sent as handle 0, which clears the field.
      if (value==null)
        handle = 0;
      else
      {
        handle = ((X3DNode) value).getHandle();
        // A node whose handle is 0 cannot be told apart from null on the wire, so it is rejected.
        if (handle==0)
          throw new InvalidNodeException();
      }
      SetValueRequest setValRequest = browser_.getSetValueRequest();
      synchronized (setValRequest)
      {
        DataOutputStream out = setValRequest.addValue(handle_);
        out.writeShort(4);
        out.writeInt(handle);
        browser_.sendFieldValues();
      }
    }
    catch (ClassCastException e)
    {
      throw new InvalidNodeException();
    }
    catch (IOException e)
    {
      throw new ConnectionException(e.getMessage());
    }
  }

}
