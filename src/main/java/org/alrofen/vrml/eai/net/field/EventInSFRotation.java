/*
 * Sends a rotation of four floats to one browser field. The record is appended to the browser's
 * shared set-value request while holding its lock, and the send is triggered afterwards. The
 * handle decides equality and hash and is unregistered when the object is finalized.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFRotation extends vrml.eai.field.EventInSFRotation {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFRotation(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(float[] value) throws ArrayIndexOutOfBoundsException {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // Four big-endian floats give 16 bytes; array entries past index 3 are not read.
                out.writeShort(4 * 4);
                out.writeFloat(value[0]);
                out.writeFloat(value[1]);
                out.writeFloat(value[2]);
                out.writeFloat(value[3]);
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
        if (!EventInSFRotation.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFRotation) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    /**
     * Releases the handle on collection; errors are ignored.
     */
    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
