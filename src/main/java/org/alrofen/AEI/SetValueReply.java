package org.alrofen.AEI;

import org.alrofen.Hermes.EventType;

/**
 * Carries only the request id of the request it answers. It adds no fields of its own, so the
 * inherited field handling is used.
 */
public final class SetValueReply extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  234;


    public SetValueReply()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     */
    public SetValueReply(int requestId)
    {
        super(requestId);
    }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_SetValueReply;
    }

}
