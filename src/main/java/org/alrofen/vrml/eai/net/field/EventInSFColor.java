/*
 * Sends a three-float color to one browser field after checking that each component lies in the
 * closed range 0 to 1. Only after that does it lock the shared set-value request, append a record
 * with a 12-byte payload for the field handle and trigger the send. Equality by handle and
 * unregistering in the finalizer follow the other event-in types.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFColor extends vrml.eai.field.EventInSFColor {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFColor(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(float[] value) throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        try {
            // These checks run before the request is touched, so an out-of-range component or an
            // array shorter than three throws without writing anything; {0.5, 1.0, 1.2} fails on
            // the third test.
            if (value[0] < 0.0f || value[0] > 1.0f) throw new IllegalArgumentException();
            if (value[1] < 0.0f || value[1] > 1.0f) throw new IllegalArgumentException();
            if (value[2] < 0.0f || value[2] > 1.0f) throw new IllegalArgumentException();

            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // Three big-endian floats of 4 bytes each.
                out.writeShort(3 * 4);
                out.writeFloat(value[0]);
                out.writeFloat(value[1]);
                out.writeFloat(value[2]);
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // An I/O failure becomes the unchecked ConnectionException.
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
        if (!EventInSFColor.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFColor) f)._handle;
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
