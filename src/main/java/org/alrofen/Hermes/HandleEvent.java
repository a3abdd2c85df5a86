package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Hermes handle event class.
 *
 * @see Event
 */
public class HandleEvent extends Event 
{
    /**
     * Wire type ID. It must differ from every other registered event type.
     */
    public final static short HANDLE_EVENT = 20;

    private String _handle;
    private int _status;

    /**
     * Used by EventType.create() when receiving. Handle and status stay unset until getFields()
     * runs.
     */
    public HandleEvent()
    {
    }

    /**
     * This constructor sets the handle.
     */
    public HandleEvent(String handle)
    {
        this._handle = handle;
    }

    /**
     * Get the handle.
     *
     * @see #setHandle()
     * @return The handle of the server-side object.
     */
    public final String handle()
    {
        return _handle;
    }

    public final void setHandle(String handle)
    {
        this._handle = handle;
    }

    /**
     * Set the status.
     *
     * @see #getStatus()
     */
    public final void setStatus(int status)
    {
        this._status = status;
    }

    /**
     * Get the status. This is an opaque field.
     *
     * @see #setStatus()
     */
    public final int getStatus()
    {
        return _status;
    }

    public static short ID()
    {
        return HANDLE_EVENT;
    }

    public EventType type()
    {
        return Event._type_HandleEvent;
    }

    /**
     * After the base fields come the handle string, then a 32-bit status. getFields() must read
     * them in this same order.
     */
    protected void addFields(DataOutputStream dout) throws IOException
    {
        super.addFields(dout);
        addFieldString(dout, _handle);
        dout.writeInt(_status);
    }

    protected void getFields(DataInputStream din) throws IOException
    {
        super.getFields(din);
        // A null or empty handle arrives as null.
        _handle = getFieldString(din);
        _status = din.readInt();
    }

}    // HandleEvent
