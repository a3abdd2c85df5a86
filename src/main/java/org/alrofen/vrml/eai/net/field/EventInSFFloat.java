/*
 * Sends one float to a browser field. It appends a record with a 4-byte payload to the browser's
 * shared set-value request while holding that request's lock, then triggers the send. The handle
 * alone decides equality and hash and is unregistered on finalization.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFFloat extends vrml.eai.field.EventInSFFloat {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFFloat(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(float value) {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // writeFloat emits the float's 4 bytes in big-endian order.
                out.writeShort(4);
                out.writeFloat(value);
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // I/O failure becomes the unchecked ConnectionException.
            throw new ConnectionException(e.getMessage());
        }
    }

    public final synchronized Object getUserData() {
        return _userData;
    }

    public final synchronized void setUserData(Object data) {
        _userData = data;
    }

    public final boolean equals(Object f) {
        if (!EventInSFFloat.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFFloat) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    /**
     * Releases the handle when the object is collected; errors are ignored.
     */
    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
