package org.alrofen.vrml.eai.net.field;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

/**
 * SFString eventOut whose value is fetched from the networked browser.
 */

public final class EventOutSFString extends vrml.eai.field.EventOutSFString
  implements Client.OutSlotListener
{
    /**
     * User-defined data we keep for the application.
     */

    private Object _userData = null;

    /**
     * IR Browser reference.
     */

    private Browser _browser = null;

    /**
     * Slot reference.
     */

    private int _handle = 0;

    /**
     * Listener list is only created once the first listener
     * is registered for this event.
     */
      
    private Vector _listeners = null;

    /**
     * The handle identifies the slot on the browser side; equals compares only this value.
     */
    public EventOutSFString( final Browser browser, final int handle )
    {
        _browser = browser;
        _handle = handle;
    }

    public final String getValue()
    {
        try
        {
            byte [] buffer = _browser.getFieldValue( _handle );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            // The length counts bytes, not characters; for example a length of 5 decodes buffer
            // bytes 4 through 8 as UTF-8.
            int length = dataInputStream.readInt();

            // string bytes follow the 4-byte length prefix
            return new String( buffer, 4, length, "UTF8" );
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }

    /**
     * Browser interest is registered only with the first listener, so an unwatched eventOut causes
     * no notifications.
     */
    public final synchronized void addVrmlEventListener(VrmlEventListener listener)
    {
        if (null == _listeners)
        {
            _listeners = new Vector();

            _browser.registerOutSlotInterest(_handle, this);
        }

        _listeners.addElement( listener );
    }

    /**
     * The last removal disposes browser interest and nulls the list so a later add registers
     * again; removing before any add does nothing.
     */
    public final synchronized void removeVrmlEventListener(VrmlEventListener listener)
    {
        if (_listeners == null) return;
        _listeners.removeElement( listener );

        if (_listeners.isEmpty())
        {
            _browser.disposeOutSlotInterest(_handle, this);

            _listeners = null;
        }
    }

    /**
     * All listeners share one event carrying the current user data; the lock keeps the list
     * unchanged during delivery.
     */
    public final synchronized void outSlotChanged(int handle, double timeStamp)
    {
        // The last listener may have been removed while this event was on its way.
        if (_listeners == null) return;
        VrmlEvent vrmlEvent = new VrmlEvent( this, timeStamp, _userData);

        Enumeration listenerEnum = _listeners.elements();

        while (listenerEnum.hasMoreElements())
        {
            VrmlEventListener vrmlEventListener =
                (VrmlEventListener) listenerEnum.nextElement();

            vrmlEventListener.eventOutChanged( vrmlEvent );
        }
    }

    public final synchronized Object getUserData()
    {
        return _userData;
    }

    public final synchronized void setUserData(Object userData)
    {
        _userData = userData;
    }

    public final boolean equals(Object object)
    {
        if (! EventOutSFString.class.isInstance( object )) return false;

        return _handle == ((EventOutSFString) object)._handle;
    }

    public final int hashCode()
    {
        return _handle;
    }

    /**
     * Frees the browser-side field on collection; errors are ignored since finalization has
     * nowhere to report them.
     */
    public final void finalize()
    {
        try
        {
            _browser.unregisterField( _handle );

            super.finalize();
        }
        catch (Throwable t)
        {
            // ignored
        }
    }
    
}
