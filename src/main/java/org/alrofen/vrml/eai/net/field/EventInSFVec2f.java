/*
 * Wraps one two-float input field of a remote browser, addressed by an integer handle. setValue
 * writes the vector into the browser's shared set-value request under that request's lock and asks
 * the browser to send it; I/O failures surface as ConnectionException.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

public final class EventInSFVec2f extends vrml.eai.field.EventInSFVec2f
{
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;
    
    public EventInSFVec2f (final Browser browser, 
                           int handle)
    {
        _browser = browser;
        _handle = handle;
    }
    
    /**
     * Only value[0] and value[1] are read: longer arrays have their extra elements ignored, and
     * shorter ones raise ArrayIndexOutOfBoundsException.
     */
    public final void setValue (float[] value)
                         throws ArrayIndexOutOfBoundsException
    {
        try
        {
            SetValueRequest svr = _browser.getSetValueRequest();
            synchronized (svr)
            {
                DataOutputStream dos = svr.addValue(_handle);
                // size of the value in bytes
                dos.writeShort(8);
                // Two floats of 4 bytes each give the 8-byte length written above.
                dos.writeFloat(value[0]);
                dos.writeFloat(value[1]);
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
    
    public final synchronized void setUserData (final Object userData)
    {
        _userData = userData;
    }

    /**
     * Equality looks only at the handle, matching hashCode, so wrappers created separately for the
     * same handle compare equal.
     */
    public final boolean equals (final Object object)
    {
        if (! EventInSFVec2f.class.isInstance(object))
            return false;
        
        return _handle == ((EventInSFVec2f)object)._handle;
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
