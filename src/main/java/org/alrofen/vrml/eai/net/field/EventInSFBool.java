/*
 * Sends a boolean to one browser field. While holding the lock of the browser's shared set-value
 * request, it appends a record for this field's handle with a one-byte payload and triggers the
 * send. Equality and hash use only the handle, and finalization unregisters it.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFBool extends vrml.eai.field.EventInSFBool {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFBool(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(boolean value) {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // Length is 1 because writeBoolean emits one byte, 1 for true and 0 for false.
                out.writeShort(1);
                out.writeBoolean(value);
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // I/O failure surfaces as the unchecked ConnectionException.
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * User data stays in this object and is never sent; both accessors lock this instance.
     */
    public final synchronized Object getUserData() {
        return _userData;
    }

    public final synchronized void setUserData(Object data) {
        _userData = data;
    }

    public final boolean equals(Object f) {
        if (!EventInSFBool.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFBool) f)._handle;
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
