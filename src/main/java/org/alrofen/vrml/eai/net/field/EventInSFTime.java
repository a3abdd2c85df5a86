/*
 * Wraps one time-valued input field of a remote browser, identified by an integer handle. setValue
 * encodes a double into the browser's shared set-value request and asks the browser to send it,
 * while user data, equality and finalization are kept per wrapper.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

public final class EventInSFTime extends vrml.eai.field.EventInSFTime
{
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;
    
    public EventInSFTime (final Browser browser, 
                          int handle)
    {
        _browser = browser;
        _handle = handle;
    }
    
    public final void setValue (double value)
    {
        try
        {
            final SetValueRequest svr = _browser.getSetValueRequest();
            // The request object is shared, so locking it keeps this entry's handle, length and
            // value together and sends them before another writer can add to it.
            synchronized (svr)
            {
                DataOutputStream dos = svr.addValue(_handle);
                // size of the value in bytes
                dos.writeShort(8);
                // writeDouble emits exactly 8 big-endian bytes, which is the length written just
                // before it.
                dos.writeDouble(value);
                _browser.sendFieldValues();
            }
        }
        catch (java.io.IOException e)
        {
            throw new vrml.eai.ConnectionException(e.getMessage());
        }

    }
    
    public final synchronized Object getUserData()
    {
        return _userData;
    }
    
    public final synchronized void setUserData (Object userData)
    {
        _userData = userData;
    }

    public final boolean equals (final Object object)
    {
        if (! EventInSFTime.class.isInstance(object))
            return false;
        
        return _handle == ((EventInSFTime)object)._handle;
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
