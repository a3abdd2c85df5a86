package org.alrofen.AEI;

import org.alrofen.Hermes.EventType;

/**
 * Request for the type, realization status and field definitions of a node.
 *
 * @see NodeInfoReply
 */
public final class NodeInfoRequest extends HandleEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID=246;



    /** Constructor. */
    public NodeInfoRequest()
    {
    }


    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param handle the handle of the node.
     */
    public NodeInfoRequest(int requestId,int handle)
    {
        // Sub-type 0 matches none of the HandleEvent constants, so eventTypeAsString() gives
        // "???". Only the handle selects the node whose info is requested.
        super(requestId,(short) 0,handle);
    }


    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type() {
        return _type_NodeInfoRequest;
    }
}
