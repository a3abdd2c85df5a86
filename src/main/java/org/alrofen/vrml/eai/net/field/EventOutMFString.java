package org.alrofen.vrml.eai.net.field;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

/**
 * <code>EventOutMFString</code>'s EAI wrapper.
 *
 * @see vrml.eai.field.EventOutMFString
 * @see vrml.eai.field.EventOutMFString
 */
public final class EventOutMFString extends vrml.eai.field.EventOutMFString implements Client.OutSlotListener {
    /** the user data */
    private Object    _userData  = null;
    /** the browser */
    private Browser  _browser   = null;
    /** the field handle */
    private int      _handle    = 0;
    /** the VrmlEventListener vector */
    private Vector   _listeners = null;


    /**
     * Constructor.
     */
    public EventOutMFString(Browser browser, int handle) {
        // The handle identifies the field on the browser side; equals compares only this handle.
        _browser = browser;
        _handle  = handle;
    }


    /**
     * Returns the number of elements in the array.
     *
     * @see vrml.eai.field.EventOutMFString#size
     */
    public final int size() {
        return _browser.getFieldSize(_handle);
    }


    /**
     * Returns an array containing the values of an event out field.
     *
     * @see vrml.eai.field.EventOutMFString#getValue
     */
    public final String[] getValue() {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Each string takes at least four bytes for its length prefix, which bounds the count
            // before the array is allocated.
            int len = readCount(dis, 4);
            // byte offset into data, kept in step with the stream position
            int offset = 4;
            String[] value = new String[len];

            for (int i=0; i < len; i++) {
                int strLen = readCount(dis, 1);
                // The offset steps past the four-byte length so that it points at the string
                // bytes.
                offset += 4;
                // The string is decoded straight from the buffer. Example: the first string with
                // length 3 occupies data[8..10], after the 4-byte count and its own 4-byte length.
                value[i] = new String(data, offset, strLen, "UTF8");
                // Skipping the same number of bytes keeps the stream position equal to offset for
                // the next length read.
                dis.skipBytes(strLen);
                offset += strLen;
            }

            return value;

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Copies the values from an event out field into an array.
     *
     * @see vrml.eai.field.EventOutMFString#getValue
     */
    public final void getValue(String[] values) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // This count is not checked against the data; values must hold len entries, otherwise
            // ArrayIndexOutOfBoundsException is raised.
            int len = dis.readInt();
            // byte offset into data, kept in step with the stream position
            int offset = 4;

            for (int i=0; i < len; i++) {
                int strLen = readCount(dis, 1);
                offset += 4;
                values[i] = new String(data, offset, strLen, "UTF8");
                dis.skipBytes(strLen);
                offset += strLen;
            }

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Returns a single element in the array.
     *
     * @see vrml.eai.field.EventOutMFString#get1Value
     */
    public final String get1Value(int index) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.get1FieldValue(_handle, index);

            // The reply is a four-byte length followed by that many UTF-8 bytes; a null reply
            // means the index is out of range.
            if (data == null) throw new ArrayIndexOutOfBoundsException();
            else return new String(data, 4, new DataInputStream(new ByteArrayInputStream(data)).readInt(), "UTF8");

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Reads an element count and checks it against the remaining data.
     */
    private static int readCount(DataInputStream dis, int elementSize) throws IOException {
        // Rejects negative counts and counts that need more bytes than remain, so a corrupt length
        // cannot over-allocate or read past the data.
        int len = dis.readInt();
        if (len < 0 || len > dis.available() / elementSize)
            throw new IOException("invalid element count: " + len);
        return len;
    }


    /**
     * Called by listeners.
     *
     * @see vrml.eai.field.EventOutMFString#addVrmlEventListener
     */
    public final synchronized void addVrmlEventListener(VrmlEventListener listener) {
        if (_listeners == null) {
            _listeners = new Vector();
            // Interest is registered with the browser only when the first listener arrives, so
            // there is one registration per field no matter how many listeners are added.
            _browser.registerOutSlotInterest(_handle, this);
        }

        _listeners.addElement(listener);
    }


    /**
     * Called by listeners.
     *
     * @see vrml.eai.field.EventOutMFString#removeVrmlEventListener
     */
    public final synchronized void removeVrmlEventListener(VrmlEventListener listener) {
        // Calling this before any listener is added does nothing, because the
        // vector only exists while there are listeners.
        if (_listeners == null) return;
        _listeners.removeElement(listener);

        if (_listeners.isEmpty()) {
            // Interest is dropped when the last listener goes, and the vector is cleared so that a
            // later add registers again.
            _browser.disposeOutSlotInterest(_handle, this);
            _listeners = null;
        }
    }


    /**
     * Notification method.
     *
     * @see org.alrofen.AEI.Client.OutSlotListener#outSlotChanged
     */
    public final synchronized void outSlotChanged(int handle, double timeStamp) {

        // The last listener may have been removed while this event was on its way.
        if (_listeners == null) return;
        // create event and notify listeners
        VrmlEvent evt = new VrmlEvent(this, timeStamp, _userData);

        // Delivery runs under the object lock, so the listener list cannot change during delivery.
        Enumeration e = _listeners.elements();
        while (e.hasMoreElements()) {
            VrmlEventListener listener = (VrmlEventListener)e.nextElement();
            listener.eventOutChanged(evt);
        }
    }


    /**
     * Obtains the application user data.
     *
     * @see vrml.eai.field.EventOutMFString#getUserData
     */
    public final synchronized Object getUserData() {
        return _userData;
    }


    /**
     * Sets the application user data.
     *
     * @see vrml.eai.field.EventOutMFString#setUserData
     */
    public final synchronized void setUserData(Object value) {
        _userData = value;
    }


    /**
     * Compares this object to the specified object.
     *
     * @see java.lang.Object#equals
     */
    public final boolean equals(Object obj) {
        // Equality depends only on the handle and type, not on the browser or user data.
        if (!EventOutMFString.class.isInstance(obj)) return false;
        return (_handle == ((EventOutMFString)obj)._handle);
    }

    public final int hashCode() {
        return _handle;
    }


    /**
     * Cleanup.
     */
    public final void finalize() {
        try {
            // Releases the browser-side field when this wrapper is collected; any failure is
            // swallowed, since finalize must not throw.
            _browser.unregisterField(_handle);
            super.finalize();

        } catch (Throwable t) {
            // running finalize can never throw an exception!
        }
    }
}
