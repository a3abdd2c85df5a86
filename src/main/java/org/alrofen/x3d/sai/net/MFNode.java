/*
 * Carries node references as integer handles. A read turns each nonzero handle into a node object
 * through browser_.acquireNode, and handle 0 becomes a null slot. A write casts each node to this
 * package's X3DNode to get its handle, rejects handle 0 with InvalidNodeException, and queues the
 * handles on the shared request. A ClassCastException from a node of another implementation is
 * also reported as InvalidNodeException.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;

final class MFNode extends MField implements org.web3d.x3d.sai.MFNode
{
    MFNode(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition fd)
    {
        super(browser, node, handle, fd);
    }

    /**
     * Each entry is an int handle; a nonzero handle is followed by an int length and that many
     * name bytes. A zero entry has no name, so the length must be read only for nonzero handles,
     * or the following entries would be decoded out of step.
     */
    public final void getValue(org.web3d.x3d.sai.X3DNode[] dest)
    {
        try
        {
            byte[] bytes = browser_.getFieldValue(handle_);
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);

            int size = dias.readInt();

            for(int i = 0; i < size; i++)
            {
                int nodeHandle = dias.readInt();
                if(nodeHandle == 0)
                {
                    dest[i] = null;
                }
                else
                {
                    // the node name follows the handle; it is read but not used
                    int length = dias.readInt();
                    byte[] nodeName = new byte[length];
                    dias.read(nodeName);
                    String name = new String(nodeName);
                    dest[i] = browser_.acquireNode(nodeHandle);
                }
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * A single-element reply uses the same entry layout as one element of the array reply, without
     * the count.
     */
    public final org.web3d.x3d.sai.X3DNode get1Value(int index)
    {
        try
        {
            byte[] bytes = browser_.get1FieldValue(handle_, index);
            if(bytes == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
            DataInputStream dias = new DataInputStream(bias);
            int nodeHandle = dias.readInt();
            if(nodeHandle == 0)
            {
                return null;
            }
            else
            {
                // the node name follows the handle; it is read but not used
                int length = dias.readInt();
                byte[] nodeName = new byte[length];
                dias.read(nodeName);
                String name = new String(nodeName);
                return browser_.acquireNode(nodeHandle);
            }
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }

    }

    /**
     * A null array sends a record whose length short is 0 and that has no count, while a non-null
     * array sends size handles. A null element inside the array is sent as handle 0.
     */
    public final void setValue(int size, org.web3d.x3d.sai.X3DNode[] value)
    {
        try
        {
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                // Every node is checked before anything is written, so an invalid one leaves no
                // partial record in the shared request.
                for(int i = 0; value != null && i < size; i++)
                    if(value[i] != null && ((X3DNode)value[i]).getHandle() == 0)
                        throw new org.web3d.x3d.sai.InvalidNodeException();
                DataOutputStream dos = svr.addValue(handle_);
                if(value == null)
                {
                    dos.writeShort(0);
                }
                else
                {
                    // For 3 nodes the prefix is 4 + 4*3 = 16.
                    dos.writeShort(4 + 4 * size);
                                // 4 bytes for the size, then
                                // 4 bytes per int (node handle)
                                // in the array
                    dos.writeInt(size);
                    for(int i = 0; i < size; i++)
                    {
                        int handle = 0;
                        if(value[i] == null)
                        {
                            handle = 0;
                        }
                        else
                        {
                            handle = ((X3DNode)value[i]).getHandle();
                            if(handle == 0)
                                throw new org.web3d.x3d.sai.InvalidNodeException();
                        }//end else reference node is not null

                        dos.writeInt(handle);
                    }
                }
                browser_.sendFieldValues();
            }
        }
        catch (ClassCastException e)
        {
            // The cast that fails runs in the validation loop before addValue, so a node from
            // another implementation leaves nothing queued.
            throw new org.web3d.x3d.sai.InvalidNodeException();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }

    /**
     * The handle is resolved and checked before the lock is taken, so a rejected reference queues
     * nothing. A null reference is sent as handle 0, which empties that slot.
     */
    public final void set1Value(int index, org.web3d.x3d.sai.X3DNode reference)
    {
        try
        {
            int handle = 0;
            if(reference == null)
            {
                handle = 0;
            }
            else
            {
                handle = ((X3DNode)reference).getHandle();
                if(handle == 0)
                    throw new org.web3d.x3d.sai.InvalidNodeException();
            }//end else reference node is not null
            SetValueRequest svr = browser_.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(handle_, index);
                // Only the 4-byte handle is sent; the node's name is not part of a write.
                dos.writeShort(4);  // the length of the array (4 bytes
                                    // - size of a node handle)
                dos.writeInt(handle);
                browser_.sendFieldValues();
            }
        }
        catch (ClassCastException e)
        {
            throw new org.web3d.x3d.sai.InvalidNodeException();
        }
        catch (IOException e)
        {
            throw new org.web3d.x3d.sai.ConnectionException(e.getMessage());
        }
    }
}
