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
 * <code>EventOutMFRotation</code>'s EAI wrapper.
 *
 * @see vrml.eai.field.EventOutMFRotation
 * @see vrml.eai.field.EventOutMFRotation
 */
public final class EventOutMFRotation extends vrml.eai.field.EventOutMFRotation implements Client.OutSlotListener {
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
    public EventOutMFRotation(Browser browser, int handle) {
        // The handle identifies the field on the browser side; equals compares only this handle.
        _browser = browser;
        _handle  = handle;
    }


    /**
     * Returns the number of elements in the array.
     *
     * @see vrml.eai.field.EventOutMFRotation#size
     */
    public final int size() {
        return _browser.getFieldSize(_handle);
    }


    /**
     * Returns an array containing the values of an event out field.
     *
     * @see vrml.eai.field.EventOutMFRotation#getValue
     */
    public final float[][] getValue() {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            int len = dis.readInt();
            // Each rotation is four floats, 16 bytes. Example: 40 remaining bytes allow at most 2
            // rotations, so a count of 3 is rejected before allocation.
            if (len < 0 || len > dis.available() / 16)
                throw new IOException("invalid element count: " + len);
            float[][] value = new float[len][4];

            for (int i=0; i < len; i++) {
                // Each element is read in four components, in the same order as on the wire.
                value[i][0] = dis.readFloat();
                value[i][1] = dis.readFloat();
                value[i][2] = dis.readFloat();
                value[i][3] = dis.readFloat();
            }

            return value;

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Copies the values from an event out field into an array.
     *
     * @see vrml.eai.field.EventOutMFRotation#getValue
     */
    public final void getValue(float[][] values) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // This count is not checked against the data; values must hold at least len rows of
            // four floats each, otherwise ArrayIndexOutOfBoundsException is raised.
            int len = dis.readInt();

            for (int i=0; i < len; i++) {
                values[i][0] = dis.readFloat();
                values[i][1] = dis.readFloat();
                values[i][2] = dis.readFloat();
                values[i][3] = dis.readFloat();
            }

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Copies the values from an event out field into an array.
     *
     * @see vrml.eai.field.EventOutMFRotation#getValue
     */
    public final void getValue(float[] value) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.getFieldValue(_handle);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The rotations are written flat, four floats per element. Example: 3 rotations fill
            // value[0] through value[11], so value needs a length of at least 4 * len.
            int len = dis.readInt();
            int x=0;

            for (int i=0; i < len; i++) {
                value[x++] = dis.readFloat();
                value[x++] = dis.readFloat();
                value[x++] = dis.readFloat();
                value[x++] = dis.readFloat();
            }

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Returns a single element in the array.
     *
     * @see vrml.eai.field.EventOutMFRotation#get1Value
     */
    public final float[] get1Value(int index) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.get1FieldValue(_handle, index);

            // A null reply from the browser is taken to mean the index is out of range.
            if (data == null) throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            float[] value = new float[4];

            // A single element is four floats with no count prefix in front of it.
            value[0] = dis.readFloat();
            value[1] = dis.readFloat();
            value[2] = dis.readFloat();
            value[3] = dis.readFloat();

            return value;

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Returns a single element in the array.
     *
     * @see vrml.eai.field.EventOutMFRotation#get1Value
     */
    public final void get1Value(int index, float[] value) throws ArrayIndexOutOfBoundsException {
        try {
            byte[] data = _browser.get1FieldValue(_handle, index);

            if (data == null) throw new ArrayIndexOutOfBoundsException();

            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The caller's array must have room for four floats.
            value[0] = dis.readFloat();
            value[1] = dis.readFloat();
            value[2] = dis.readFloat();
            value[3] = dis.readFloat();

        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    /**
     * Called by listeners.
     *
     * @see vrml.eai.field.EventOutMFRotation#addVrmlEventListener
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
     * @see vrml.eai.field.EventOutMFRotation#removeVrmlEventListener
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
     * @see vrml.eai.field.EventOutMFRotation#getUserData
     */
    public final synchronized Object getUserData() {
        return _userData;
    }


    /**
     * Sets the application user data.
     *
     * @see vrml.eai.field.EventOutMFRotation#setUserData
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
        if (!EventOutMFRotation.class.isInstance(obj)) return false;
        return (_handle == ((EventOutMFRotation)obj)._handle);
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
