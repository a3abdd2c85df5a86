package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Event generated if an out slot has been changed due to a route, without
 * being requested by the application.
 * <br>
 * The timestamps delivered by this event can be used to determine if a
 * single event has triggered multiple out slots to change.
 * <br>
 * <br>
 * This event is consumed by the AEI if there is no client that has initiated
 * registration on the related field yet.
 */
public final class OutSlotChangedEvent extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  244;

    /**
     * The out slot that changed due to a route.
     */
    private int _outSlot;

    /**
     * The timestamp of the event that lead to the change.
     */
    private double _timestamp;

    /**
     * After the base fields come the 4-byte out slot handle and then the timestamp as an 8-byte
     * double. getFields reads them back in the same order.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeInt(_outSlot);
        ds.writeDouble(_timestamp);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _outSlot = ds.readInt();
        // Several of these events that share the same timestamp mark out slots changed by one
        // triggering event.
        _timestamp = ds.readDouble();
    }

    /**
     * Out slot and timestamp stay 0 until getFields or the setters fill them.
     */
    public OutSlotChangedEvent()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param outSlot the out slot that changed due to a route.
     *
     * @param timestamp the timestamp of the event that lead to the change.
     *
     */
    public OutSlotChangedEvent(int requestId, int outSlot, double timestamp)
    {
        super(requestId);
        _outSlot = outSlot;
        _timestamp = timestamp;
    }

    /**
     * The out slot that changed due to a route.
     */
    public final int outSlot() { return _outSlot; }

    public final void setOutSlot(int outSlot) { _outSlot = outSlot; }

    /**
     * The timestamp of the event that lead to the change.
     */
    public final double timestamp() { return _timestamp; }

    public final void setTimestamp(double timestamp) { _timestamp = timestamp; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_OutSlotChangedEvent;
    }

}
