package org.alrofen.vrml.eai.net.field;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.Node;
import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

/**
 * <code>EventOutMFNode</code>'s EAI wrapper.
 *
 * @see vrml.eai.field.EventOutMFNode
 * @see vrml.eai.field.EventOutMFNode
 */
public final class EventOutMFNode extends vrml.eai.field.EventOutMFNode implements Client.OutSlotListener {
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
    public EventOutMFNode(Browser browser, int handle) {
        // The handle identifies the field on the browser side; equals compares only this handle.
        _browser = browser;
        _handle  = handle;
    }


    /**
     * Returns the number of elements in the array.
     *
     * @see vrml.eai.field.EventOutMFNode#size
     */
    public final int size() {
        return _browser.getFieldSize(_handle);
    }


    /**
     * Returns an array containing the values of an event out field.
     *
     * @see vrml.eai.field.EventOutMFNode#getValue
     */
    public final vrml.eai.Node[] getValue() {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Each element takes at least four bytes for its handle, so a count larger than the
            // remaining bytes divided by four cannot be valid and is rejected before the array is
            // allocated.
            int len = readCount(dis, 4);
            org.alrofen.vrml.eai.net.Node[] value = new org.alrofen.vrml.eai.net.Node[len];

            for (int i=0; i < len; i++) {
                int h = dis.readInt();

                // A zero handle stands for a null entry, which carries no name bytes after it.
                if (h == 0) value[i] = null;
                else {
                    // The name length is checked against the remaining bytes, so a corrupt length
                    // fails with an IOException instead of allocating a huge buffer.
                    byte[] name = new byte[readCount(dis, 1)];
                    dis.read(name);

                    // Each non-null entry is a handle followed by a length-prefixed name, both
                    // passed to the browser to obtain the node object.
                    value[i] = _browser.acquireNode(h, new String(name));
                }
            }

            return value;

        } catch (IOException e) {
            // Stream failures, including counts rejected by readCount, surface to callers as
            // ConnectionException.
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Copies the values from an event out field into an array.
     *
     * @see vrml.eai.field.EventOutMFNode#getValue
     */
    public final void getValue(vrml.eai.Node[] values) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // This count is not checked by readCount; the loop writes into values directly, so an
            // array shorter than the count raises ArrayIndexOutOfBoundsException.
            int len = dis.readInt();

            for (int i=0; i < len; i++) {
                int h = dis.readInt();

                if (h == 0) values[i] = null;
                else {
                    byte[] name = new byte[readCount(dis, 1)];
                    dis.read(name);

                    values[i] = _browser.acquireNode(h, new String(name));
                }
            }

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Returns a single element in the array.
     *
     * @see vrml.eai.field.EventOutMFNode#get1Value
     */
    public final vrml.eai.Node get1Value(int index) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.get1FieldValue(_handle, index);

            // A null reply from the browser is taken to mean the index is out of range.
            if (data == null) throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            int h = dis.readInt();
            if (h == 0) return null;

            byte[] name = new byte[readCount(dis, 1)];
            dis.read(name);

            return _browser.acquireNode(h, new String(name));

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Reads an element count and checks it against the remaining data.
     */
    private static int readCount(DataInputStream dis, int elementSize) throws IOException {
        // Rejects negative counts and counts that need more bytes than remain. Example: with 10
        // bytes left and elementSize 4, any count above 2 fails.
        int len = dis.readInt();
        if (len < 0 || len > dis.available() / elementSize)
            throw new IOException("invalid element count: " + len);
        return len;
    }


    /**
     * Called by listeners.
     *
     * @see vrml.eai.field.EventOutMFNode#addVrmlEventListener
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
     * @see vrml.eai.field.EventOutMFNode#removeVrmlEventListener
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

        // This runs under the same lock as add and remove, so the list cannot change during
        // delivery; a listener that calls add or remove from here runs on the same thread and can
        // re-enter.
        Enumeration e = _listeners.elements();
        while (e.hasMoreElements()) {
            VrmlEventListener listener = (VrmlEventListener)e.nextElement();
            listener.eventOutChanged(evt);
        }
    }


    /**
     * Obtains the application user data.
     *
     * @see vrml.eai.field.EventOutMFNode#getUserData
     */
    public final synchronized Object getUserData() {
        return _userData;
    }


    /**
     * Sets the application user data.
     *
     * @see vrml.eai.field.EventOutMFNode#setUserData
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
        if (!EventOutMFNode.class.isInstance(obj)) return false;
        return (_handle == ((EventOutMFNode)obj)._handle);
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
