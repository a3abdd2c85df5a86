/*
 * Sends a string to a browser field as UTF-8 bytes. The text is encoded first, then a record with
 * the byte count and the bytes is appended to the shared set-value request under its lock, and the
 * send is triggered. Identity and cleanup go through the field handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFString extends vrml.eai.field.EventInSFString {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFString(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(String value) {
        try {
            // Encoding happens before the request is locked; for example, "hé" encodes to 3 bytes
            // because é takes two.
            byte[] str = value.getBytes("UTF8");
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // The payload is a 4-byte byte count plus the bytes, so "hé" gives 4 + 3 = 7.
                out.writeShort(4 + str.length);
                out.writeInt(str.length);
                out.write(str);
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // An IOException from encoding or writing becomes the unchecked ConnectionException.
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
        if (!EventInSFString.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFString) f)._handle;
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
