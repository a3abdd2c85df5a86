/*
 * Exposes an SFImage eventOut held by a networked browser. Each getter fetches fresh bytes for the
 * slot handle through the Browser and decodes them big-endian with DataInputStream, turning any
 * IOException into a ConnectionException. Listener registration is lazy: the first added listener
 * registers out-slot interest, the browser then calls outSlotChanged to send one VrmlEvent to
 * every listener, and removing the last listener disposes that interest. The listener list and
 * user data are guarded by the instance lock, and finalization unregisters the field.
 */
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
 * SFImage eventOut whose value is fetched from the networked browser.
 */

public final class EventOutSFImage extends vrml.eai.field.EventOutSFImage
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
     * The handle names the slot in every later browser call, including unregisterField during
     * finalization.
     */
    public EventOutSFImage( final Browser browser, final int handle )
    {
        _browser = browser;
        _handle = handle;
    }

    public final int getWidth()
    {
        try
        {
            // Asks the browser for sub-value 0 of the slot and reads its first four bytes as a
            // big-endian int; a buffer under four bytes makes readInt throw EOFException, which
            // surfaces as ConnectionException.
            byte [] buffer = _browser.getFieldValue( _handle, 0 );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            return dataInputStream.readInt();
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }

    public final int getHeight()
    {
        try
        {
            // Same decoding as getWidth, with sub-value 1.
            byte [] buffer = _browser.getFieldValue( _handle, 1 );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            return dataInputStream.readInt();
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }


    public final int getComponents()
    {
        try
        {
            // Same decoding, with sub-value 2.
            byte [] buffer = _browser.getFieldValue( _handle, 2 );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            return dataInputStream.readInt();
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }

    public final int[] getPixels()
    {
        try
        {
            // The whole image arrives in one buffer: an 8-byte header followed by width*height
            // pixels.
            byte [] buffer = _browser.getFieldValue( _handle );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            short width = dataInputStream.readShort();
            short height = dataInputStream.readShort();

            // skipped header short
            dataInputStream.readShort();

            // The fifth header byte gives the byte count of each pixel; the sixth is read only to
            // step past it, so pixel data starts at offset 8.
            byte bytesPerComponent = dataInputStream.readByte();
            // skipped header byte
            dataInputStream.readByte();

            int size = width * height;
            int [] pixels = new int[ size ];

            for (int i = 0; i < size; i++)
            {
                int pixel = 0;

                // Packs each pixel's bytes most significant first: with 3 bytes 0x12, 0x34, 0x56
                // the loop yields 0x123456, and masking with 0xFF keeps a byte such as 0x80 from
                // sign-extending before the OR.
                for (int j = 0; j < bytesPerComponent; j++)
                {
                    pixel <<= 8;
                    pixel |= dataInputStream.readByte() & 0xFF;
                }

                pixels[ i ] = pixel;
            }

            return pixels;
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }

    /**
     * Fills the caller's array instead of allocating one; it needs at least width*height entries,
     * or ArrayIndexOutOfBoundsException escapes after the earlier entries are already written.
     */
    public final void getPixels(int []pixels)
        throws ArrayIndexOutOfBoundsException
    {
        try
        {
            byte [] buffer = _browser.getFieldValue( _handle );

            ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream( buffer );
    
            DataInputStream dataInputStream =
                new DataInputStream( byteArrayInputStream );

            short width = dataInputStream.readShort();
            short height = dataInputStream.readShort();

            // skipped header short
            dataInputStream.readShort();

            byte bytesPerComponent = dataInputStream.readByte();
            // skipped header byte
            dataInputStream.readByte();

            int size = width * height;

            for (int i = 0; i < size; i++)
            {
                int pixel = 0;

                for (int j = 0; j < bytesPerComponent; j++)
                {
                    pixel <<= 8;
                    pixel |= dataInputStream.readByte() & 0xFF;
                }

                pixels[ i ] = pixel;
            }
        }
        catch (IOException ioe)
        {
            throw new ConnectionException( ioe.getMessage() );
        }
    }

    /**
     * Interest is registered only when the list goes from null to non-null, so once however many
     * listeners are added; a listener added twice is stored twice and notified twice.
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
     * Removing the last listener drops browser interest and resets the list to null so a later add
     * registers again. Calling this before any add does nothing, since the list is
     * still null.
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

    public final synchronized void outSlotChanged(int handle, double timeStamp)
    {
        // The last listener may have been removed while this event was on its way.
        if (_listeners == null) return;
        // One event, carrying the browser's time stamp and the current user data, is shared by
        // every listener.
        VrmlEvent vrmlEvent = new VrmlEvent( this, timeStamp, _userData);

        Enumeration listenerEnum = _listeners.elements();

        // Listeners run in the order they were added, while this object's lock is held.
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

    /**
     * Identity rests on the handle alone, so two wrappers for the same slot compare equal and
     * share the hash code below.
     */
    public final boolean equals(Object object)
    {
        if (! EventOutSFImage.class.isInstance( object )) return false;

        return _handle == ((EventOutSFImage) object)._handle;
    }

    public final int hashCode()
    {
        return _handle;
    }

    /**
     * Releases the slot in the browser on garbage collection; any Throwable from unregisterField
     * or super.finalize is caught and dropped.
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
