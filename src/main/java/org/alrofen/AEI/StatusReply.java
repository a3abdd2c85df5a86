package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Reply carrying a single status code for the request with the same request id.
 */
public final class StatusReply extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  228;
    /** Suceeded,e.g. a node could be registered */
    public static final short STATUS_OK = 1;
    /** Failure cause: Could not find an out slot matching the given handle. */
    public static final short STATUS_UNKNOWN_OUTSLOT = 2;
    /** Failure cause: Could not find an in slot matching the given handle. */
    public static final short STATUS_UNKNOWN_INSLOT = 3;
    /**
     * Failure cause: Could not load an url,
     * no url was valid in case of more than one url.
     */
    public static final short STATUS_INVALID_URL = 4;
    /** General error, single operation failed */
    public static final short STATUS_ERROR = 5;

    /**
     * In case of an error this contains information for the cause of this
     * error.
     * General errors are:
     *
     *
     * STATUS_OK = 1,
     * STATUS_UNKNOWN_OUTSLOT = 2,
     * STATUS_UNKNOWN_INSLOT  = 3,
     * STATUS_INVALID_URL = 4,
     * STATUS_ERROR = 5
     * 
     * Further more there can be errors the the issued callbacks.
     * Look into the send event section.
     */
    private short _status = 0;

    /**
     * Only the 2-byte status follows the base fields.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeShort(_status);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _status = ds.readShort();
    }

    /**
     * The status stays 0 until set. 0 matches none of the constants, so statusAsString() gives
     * "???".
     */
    public StatusReply()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param status in case of an error this contains information for the
     * cause of this
     * error.
     * General errors are:
     *
     *
     * STATUS_OK = 1,
     * STATUS_UNKNOWN_OUTSLOT = 2,
     * STATUS_UNKNOWN_INSLOT  = 3,
     * STATUS_INVALID_URL = 4,
     * STATUS_ERROR = 5
     *
     * Further more there can be errors the the issued callbacks.
     * Look into the send event section.
     */
    public StatusReply(int requestId, short status)
    {
        super(requestId);
        // Stored as given; codes other than 1 to 5, such as errors from callbacks, pass through
        // unchanged.
        _status = status;
    }

    /**
     * In case of an error this contains information for the cause of this
     * error.
     * General errors are:
     *
     *
     * STATUS_OK = 1,
     * STATUS_UNKNOWN_OUTSLOT = 2,
     * STATUS_UNKNOWN_INSLOT  = 3,
     * STATUS_INVALID_URL = 4,
     * STATUS_ERROR = 5
     *
     * Further more there can be errors the the issued callbacks.
     * Look into the send event section.
     */
    public final short status() { return _status; }

    /**
     * The status as a string.
     */
    public final String statusAsString()
    { 	
        // Codes outside 1 to 5, including the default 0 and any callback-specific error codes, map
        // to "???".
        switch (_status)
        {
            case STATUS_OK:
                return "STATUS_OK";
            case STATUS_UNKNOWN_OUTSLOT:
                return "STATUS_UNKNOWN_OUTSLOT";
            case STATUS_UNKNOWN_INSLOT:
                return "STATUS_UNKNOWN_INSLOT";
            case STATUS_INVALID_URL:
                return "STATUS_INVALID_URL";
            case STATUS_ERROR:
                return "STATUS_ERROR";
        }
        
        return "???"; 
    }

    public final void setStatus(short status) { _status = status; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_StatusReply;
    }

}
