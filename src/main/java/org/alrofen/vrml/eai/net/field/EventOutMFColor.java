/*
 * Reads a multi-valued color output field of a remote browser and forwards its change
 * notifications to listeners. Value reads fetch the field's bytes from the browser by handle and
 * decode them with DataInputStream: whole-field reads expect an int count followed by that many
 * red, green, blue float triples, and single reads expect one triple. Listener registration is
 * lazy: the first listener registers this object with the browser for the handle, and removing the
 * last one withdraws that interest. I/O failures, decoding errors included, are rethrown as
 * ConnectionException carrying only the message.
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

public final class EventOutMFColor extends vrml.eai.field.EventOutMFColor
                                   implements Client.OutSlotListener
{
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;
    /**
     * Null while no listener is registered; non-null only while this object holds interest in the
     * handle with the browser.
     */
    private Vector _listeners = null;
    
    public EventOutMFColor (final Browser browser, 
                            int handle)
    {
        _browser = browser;
        _handle = handle;
    }
    
    /**
     * The count comes from the browser directly rather than from decoding the value bytes.
     */
    public final int size()
    {
        return _browser.getFieldSize(_handle);
    }
    
    public final float[][] getValue()
    {
        try
        {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Payload layout: a 4-byte count, then 12 bytes per color, so two colors take 4 + 24 =
            // 28 bytes; a short payload fails with EOFException, which is an IOException.
            int size = dis.readInt();
            float[][] colors = new float[size][3];
            for (int i = 0; i < size; ++i)
            {
                colors[i][0] = dis.readFloat();
                colors[i][1] = dis.readFloat();
                colors[i][2] = dis.readFloat();
            }
            return colors;
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    /**
     * Fills the caller's array row by row; each row needs at least three elements, the outer array
     * needs at least as many rows as the field has colors, and rows beyond that count stay
     * untouched.
     */
    public final void getValue (float[][] value)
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
                value[i][0] = dis.readFloat();
                value[i][1] = dis.readFloat();
                value[i][2] = dis.readFloat();
            }
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    public final void getValue (float[] value)
                         throws ArrayIndexOutOfBoundsException
    {
        try
        {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            int size = dis.readInt();
            // Flattens the colors: color i goes to indices 3i to 3i+2, so a field with 2 colors
            // needs an array of length at least 6.
            for (int i = 0, j = 0; i < size; ++i)
            {
                value[j++] = dis.readFloat();
                value[j++] = dis.readFloat();
                value[j++] = dis.readFloat();
            }
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    public final float[] get1Value (int idx)
                             throws ArrayIndexOutOfBoundsException
    {
        try
        {
            final byte[] data = _browser.get1FieldValue(_handle, idx);
            // A null reply for the index is reported as ArrayIndexOutOfBoundsException, which the
            // IOException handler does not catch.
            if (data == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            float[] color = new float[3];
            color[0] = dis.readFloat();
            color[1] = dis.readFloat();
            color[2] = dis.readFloat();
            return color;
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }
        
    }
    
    public final void get1Value (int idx,
                                 float[] value)
                         throws ArrayIndexOutOfBoundsException
    {
        try
        {
            byte[] data = _browser.get1FieldValue(_handle, idx);
            if (data == null)
                throw new ArrayIndexOutOfBoundsException();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            value[0] = dis.readFloat();
            value[1] = dis.readFloat();
            value[2] = dis.readFloat();
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    public final synchronized void addVrmlEventListener (VrmlEventListener listener)
    {
        // Interest is registered only on the change from no listeners to one; Vector keeps
        // duplicates, so a listener added twice is notified twice and needs two removals.
        if (_listeners == null)
        {
            _listeners = new Vector();
            _browser.registerOutSlotInterest(_handle, this);
        }
        
        _listeners.addElement(listener);
    }
    
    public final synchronized void removeVrmlEventListener (VrmlEventListener listener)
    {
        if (_listeners == null)
            return;
        _listeners.removeElement(listener);
        // After the last listener leaves, interest is withdrawn and the field reset to null, so a
        // later add registers again.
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
        // One event, carrying the current user data, is shared by all listeners; they run while
        // this object's monitor is held, so add, remove and user-data calls from other threads
        // wait until dispatch ends.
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
        if (! EventOutMFColor.class.isInstance(object))
            return false;
        
        return _handle == ((EventOutMFColor)object)._handle;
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
