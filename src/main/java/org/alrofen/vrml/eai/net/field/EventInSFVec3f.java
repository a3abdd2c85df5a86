/*
 * Wraps one three-float input field of a remote browser, addressed by an integer handle. setValue
 * appends the vector to the browser's shared set-value request while holding that request's lock,
 * then asks the browser to send; finalization unregisters the handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

public final class EventInSFVec3f extends vrml.eai.field.EventInSFVec3f
{
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;
    
    public EventInSFVec3f (final Browser browser, 
                           int handle)
    {
        _browser = browser;
        _handle = handle;
    }
    
    /**
     * Reads value[0] through value[2]; extra elements are ignored and an array shorter than three
     * raises ArrayIndexOutOfBoundsException.
     */
    public final void setValue (float[] value)
                         throws ArrayIndexOutOfBoundsException
    {
        try
        {
            SetValueRequest svr = _browser.getSetValueRequest();
            synchronized(svr)
            {
                DataOutputStream dos = svr.addValue(_handle);
                // size of the value in bytes
                dos.writeShort(12);
                // Three floats of 4 bytes each make the 12-byte length written above.
                dos.writeFloat(value[0]);
                dos.writeFloat(value[1]);
                dos.writeFloat(value[2]);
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

    public final boolean equals (final Object object)
    {
        if (! EventInSFVec3f.class.isInstance(object))
            return false;
        
        return _handle == ((EventInSFVec3f)object)._handle;
    }

    public final int hashCode()
    {
        return _handle;
    }
    
    /**
     * Runs when the wrapper is collected: it unregisters the handle with the browser and swallows
     * any Throwable, so failures here never propagate.
     */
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
