/*
 * Sends a 4x4 float matrix as 16 consecutive floats to a browser field. After checking the length,
 * it appends one record to the browser's shared set-value request while holding its lock, then
 * triggers the send. The handle alone drives equality and hash and is unregistered on
 * finalization.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFMatrix4f extends vrml.eai.field.EventInSFMatrix4f {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFMatrix4f(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(float[] value) throws ArrayIndexOutOfBoundsException {
        try {
            // Checked first, so a short array leaves no partial record in the shared request.
            if (value.length < 16) throw new ArrayIndexOutOfBoundsException();
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // 16 floats of 4 bytes give 64; entries past index 15 are never read.
                out.writeShort(16 * 4);
                for (int i = 0; i < 16; i++) {
                    out.writeFloat(value[i]);
                }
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
        if (!EventInSFMatrix4f.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFMatrix4f) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    /**
     * Unregisters the handle when the object is collected; any throwable is discarded.
     */
    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
