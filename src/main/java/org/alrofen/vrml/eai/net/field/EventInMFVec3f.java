/*
 * Sends new values for a multi-valued field of three-float vectors to the browser. Each setter
 * takes the browser's shared set-value request and locks it. It then appends a record for this
 * field's handle, writes a 16-bit payload length and the payload, and asks the browser to send
 * what is queued. Identity rests on the integer handle, which is released from the browser when
 * the object is finalized.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFVec3f extends vrml.eai.field.EventInMFVec3f {
    private Object _userData = null;
    private Browser _browser = null;
    /**
     * Browser-side id of the field, written into every record and the only input to equals and
     * hashCode.
     */
    private int _handle = 0;

    public EventInMFVec3f(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(float[][] value) throws ArrayIndexOutOfBoundsException {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            // Holding the request's monitor from addValue through sendFieldValues keeps any other
            // field that also locks it from interleaving bytes into this record.
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                // Payload is a 4-byte vector count plus 12 bytes per vector, so two vectors give 4
                // + 24 = 28.
                out.writeShort(4 + 3 * 4 * value.length);
                out.writeInt(value.length);

                for (int i = 0; i < value.length; i++) {
                    out.writeFloat(value[i][0]);
                    out.writeFloat(value[i][1]);
                    out.writeFloat(value[i][2]);
                }
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // An I/O failure reaches the caller as the unchecked ConnectionException, keeping only
            // the message.
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void set1Value(int index, float[] value) throws ArrayIndexOutOfBoundsException {
        try {
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                // The element index is passed along with the handle, and the payload then holds
                // just one vector of 12 bytes.
                DataOutputStream out = r.addValue(_handle, index);
                out.writeShort(3 * 4);
                out.writeFloat(value[0]);
                out.writeFloat(value[1]);
                out.writeFloat(value[2]);
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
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
        // isInstance is false for null and, because the class is final, for every other class.
        if (!EventInMFVec3f.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInMFVec3f) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    public final void finalize() {
        try {
            // Unregisters the handle when the object is collected; any throwable, including one
            // from super.finalize, is discarded.
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
