package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Asks for a node of the type held in _name. The handle that later field and route requests use
 * comes back in a RegisterNodeReply.
 */
public final class RegisterNodeRequest extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  224;

    /**
     * Type of a node.
     * There is no tool to get a list of supported node types. The choice of
     * node types depends on the concrete implementation of the AEI
     * controller/server. Please refer to the documentation of the specific
     * implementation.
     */
    private String _name = null;

    /**
     * Only the node type string follows the base fields.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        addFieldString(ds,_name);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _name = getFieldString(ds);
    }

    public RegisterNodeRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param nodeType type of a node.
     *
     */
    public RegisterNodeRequest(int requestId, String nodeType)
    {
        super(requestId);
        _name = nodeType;
    }

    /**
     * Type of a node.
     * There is no tool to get a list of supported node types. The choice of
     * node types depends on the concrete implementation of the AEI
     * controller/server. Please refer to the documentation of the specific
     * implementation.
     */
    public final String name() { return _name; }

    /**
     * The argument is the node type, the same value that name() returns.
     */
    public final void setName(String nodeType) { _name= nodeType; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_RegisterNodeRequest;
    }

}
