/*
 * Sends one 32-bit integer to a browser field. It appends a 4-byte record for the field handle to
 * the browser's shared set-value request while locked on it, then triggers the send. Equality,
 * hash and finalizer cleanup all work through the handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFInt32 extends vrml.eai.field.EventInSFInt32 {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFInt32(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(int value) {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // writeInt emits the value's 4 bytes in big-endian order.
                out.writeShort(4);
                out.writeInt(value);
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

    /**
     * True only for another instance of this final class with the same handle; false for null.
     */
    public final boolean equals(Object f) {
        if (!EventInSFInt32.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFInt32) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
