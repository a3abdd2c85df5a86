package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Reply to a node registration: the node handle and its type. A handle of 0 together with an empty
 * type means the node type is unsupported.
 */
public final class RegisterNodeReply extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID = 225;

    /**
     * Handle to acces the node.
     * If the node type is not supported by the current renderer this is set to
     * 0 (zero).
     */
    private int _handle;

    /**
     * Type of the node as it was delivered within the request. If the node
     * type was not supported by the current renderer the nodeType is set to
     * a empty string.
     */
    private String _nodeType;

    /**
     * After the base fields come the 4-byte handle and then the node type string, and they are
     * read back in that order.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeInt(_handle);
        addFieldString(ds,_nodeType);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _handle = ds.readInt();
        _nodeType = getFieldString(ds);
    }

    public RegisterNodeReply()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     */
    public RegisterNodeReply(int requestId)
    {
        // Only the request id is set; the handle stays 0 and the node type stays null until the
        // setters are used.
        super(requestId);
    }

    /**
     * Handle to acces the node.
     * If the node type is not supported by the current renderer this is set to
     * 0 (zero).
     */
    public final int handle() { return _handle; }

    public final void setHandle(int handle) { _handle = handle; }

    /**
     * Type of the node as it was delivered within the request. If the node
     * type was not supported by the current renderer the nodeType is set to
     * a empty string.
     */
    public final String nodeType() { return _nodeType; }

    public final void setNodeType(String nodeType) { _nodeType = nodeType; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_RegisterNodeReply;
    }

}
