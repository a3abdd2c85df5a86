package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Event that carries a sub-type code plus one handle; the code says what to do with that handle,
 * such as unregistering the node or field it names. NodeInfoRequest reuses this wire layout.
 */
public class HandleEvent extends BaseEvent  {

    public static final short TYPE_ID =  226;

    // This event can expect the following types
    public static final short TYPE_UNREGISTER_NODE = 1;
    public static final short TYPE_UNREGISTER_FIELD = 2;
    public static final short TYPE_UNREGISTER_OUTSLOT = 3;
    public static final short TYPE_REGISTER_OUTSLOT_INTEREST = 4;
    public static final short TYPE_UNREGISTER_OUTSLOT_INTEREST = 5;

    // The type to handle
    private short _eventType = 0;

    /**
     * The handle whose type _type is.
     */
    private int _handle = 0;

    /**
     * After the base fields come a 2-byte type code and then a 4-byte handle. getFields must read
     * them in this same order.
     */
    protected void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeShort(_eventType);
        ds.writeInt(_handle);
    }

    protected void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _eventType = ds.readShort();
        _handle = ds.readInt();
    }

    public HandleEvent()
    {
    }

    public HandleEvent(int requestId, short type, int handle)
    {
        super(requestId);
        _eventType = type;
        _handle = handle;
    }

    /**
     * The type to handle.
     * 
     * @see #TYPE_UNREGISTER_NODE
     * @see #TYPE_UNREGISTER_FIELD
     * @see #TYPE_UNREGISTER_OUTSLOT
     * @see #TYPE_REGISTER_OUTSLOT_INTEREST
     * @see #TYPE_UNREGISTER_OUTSLOT_INTEREST
     */
    public final short eventType() { return _eventType; }

    /**
     * The type to handle as a string.
     */
    public final String eventTypeAsString() 
    { 
        // Any code outside the five constants maps to "???". That includes the default 0 and the 0
        // that NodeInfoRequest sends.
        switch (_eventType)
        {
            case TYPE_UNREGISTER_NODE:
                return "TYPE_UNREGISTER_NODE";
            case TYPE_UNREGISTER_FIELD:
                return "TYPE_UNREGISTER_FIELD";
            case TYPE_UNREGISTER_OUTSLOT:
                return "TYPE_UNREGISTER_OUTSLOT";
            case TYPE_REGISTER_OUTSLOT_INTEREST:
                return "TYPE_REGISTER_OUTSLOT_INTEREST";
            case TYPE_UNREGISTER_OUTSLOT_INTEREST:
                return "TYPE_UNREGISTER_OUTSLOT_INTEREST";
        }

        return "???"; 
    }

    public final void setEventType(short type) { _eventType = type; }

    /**
     * The handle whose type to handle;
     */
    public final int handle() { return _handle; }

    public final void setHandle(int handle) { _handle = handle; }

    /**
     * Constant ID to identify the type when transferring.
     */
    public static short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public EventType type() { return _type_HandleEvent; }
}
