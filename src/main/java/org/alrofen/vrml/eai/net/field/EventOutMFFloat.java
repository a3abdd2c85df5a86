/*
 * Reads a multi-valued float output field of a remote browser by handle and relays change
 * notifications to registered listeners. Value reads fetch the field's bytes from the browser and
 * decode them with DataInputStream, expecting an int count followed by that many floats for the
 * whole field, or a single float for one element. The first listener registers this object's
 * interest with the browser, and removing the last one disposes of it.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

public final class EventOutMFFloat extends vrml.eai.field.EventOutMFFloat
                                   implements Client.OutSlotListener
{
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;
    private Vector _listeners = null;
    
    public EventOutMFFloat (final Browser browser, 
                            int handle)
    {
        _browser = browser;
        _handle = handle;
    }
    
    public final int size()
    {
        return _browser.getFieldSize(_handle);
    }
    
    public final float[] getValue()
    {
        try
        {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // A field of 3 floats arrives as 4 + 12 = 16 bytes; fewer bytes than the count
            // promises end in EOFException, rethrown as ConnectionException.
            int size = dis.readInt();
            float[] values = new float[size];
            for (int i = 0; i < size; ++i)
            {
                values[i] = dis.readFloat();
            }
            return values;
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    /**
     * Copies into the caller's array from index 0; the array must hold at least as many elements
     * as the field has, and elements past that count keep their old values.
     */
    public final void getValue (float[] value)
                         throws ArrayIndexOutOfBoundsException
    {
        try
        {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            int size = dis.readInt();
            for (int i = 0; i < size; ++i)
            {
                value[i] = dis.readFloat();
            }
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    public final float get1Value (int idx)
                           throws ArrayIndexOutOfBoundsException
    {
        try
        {
            final byte[] data = _browser.get1FieldValue(_handle, idx);
            // A null reply is treated as an index out of range and raised as
            // ArrayIndexOutOfBoundsException.
            if (data == null)
                throw new ArrayIndexOutOfBoundsException();
            final ByteArrayInputStream bais = new ByteArrayInputStream(data);
            final DataInputStream dis = new DataInputStream(bais);
            return dis.readFloat();
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }
        
    }
    
    public final synchronized void addVrmlEventListener (VrmlEventListener listener)
    {
        // Listeners are kept lazily: interest is registered only when the first one is added, and
        // Vector keeps duplicates, so adding a listener twice delivers each event to it twice.
        if (_listeners == null)
        {
            _listeners = new Vector();
            _browser.registerOutSlotInterest(_handle, this);
        }
        
        _listeners.addElement(listener);
    }
    
    public final synchronized void removeVrmlEventListener (VrmlEventListener listener)
    {
        // Removing with no listeners, or removing a listener that is not present, changes nothing;
        // emptying the list disposes of the interest and nulls the field so the next add registers
        // again.
        if (_listeners == null)
            return;
        _listeners.removeElement(listener);
        if (_listeners.isEmpty())
        {
            _browser.disposeOutSlotInterest(_handle, this);
            _listeners = null;
        }
    }

    public final synchronized void outSlotChanged (int slot, double timeStampInSeconds)
    {
        // The last listener may have been removed while this event was on its way.
        if (_listeners == null) return;
        // Listeners are called while this object's monitor is held, so they all see the same event
        // and no add or remove from another thread can interleave.
        final VrmlEvent event = new VrmlEvent(this,
                                        timeStampInSeconds,
                                        _userData);
        for (Enumeration enumeration = _listeners.elements(); enumeration.hasMoreElements();)
        {
            VrmlEventListener listener = (VrmlEventListener)enumeration.nextElement();
            listener.eventOutChanged(event);
        }
    }
 
    public final synchronized Object getUserData()
    {
        return _userData;
    }
    
    public final synchronized void setUserData (final Object userData)
    {
        _userData = userData;
    }

    public final boolean equals (final Object object)
    {
        if (! EventOutMFFloat.class.isInstance(object))
            return false;
        
        return _handle == ((EventOutMFFloat)object)._handle;
    }

    public final int hashCode()
    {
        return _handle;
    }
    
    public final void finalize()
    {
        try
        {
            _browser.unregisterField(_handle);
            super.finalize();
        }
        catch (Throwable t)
        {
        }
    }
}
