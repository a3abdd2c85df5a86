package org.alrofen.InstantIO;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Exit point of data out of the IO system.
 *
 * <p>An InSlot receives the data that its connected OutSlots push.
 * Listeners are notified when the first OutSlot is connected, when the
 * last OutSlot is disconnected and when new data arrive.</p>
 */
public class InSlot extends Slot {

    /**
     * Callbacks run on the thread that pushes, connects or disconnects, with the listener list
     * locked.
     */
    public interface Listener {
        /** Notification that the InSlot is started: the first OutSlot was connected. */
        public void startInSlot(InSlot inSlot);
        /** Notification that the InSlot is stopped: the last OutSlot was disconnected. */
        public void stopInSlot(InSlot inSlot);
        /** Notification that new data are available. */
        public void newData(InSlot inSlot);
    }

    /* -------------------------------------------------------------------- */

    /** The last value pushed, returned by pop. */
    private Data currentValue_ = null;

    /** One entry for every link, so an OutSlot linked twice appears twice. */
    private Vector outSlots_ = new Vector();

    private Vector listeners_ = new Vector();

    /* -------------------------------------------------------------------- */

    /** Creates an InSlot for values of <code>type</code>. */
    public InSlot(Class type) {
        super(type);
    }

    /** Creates an InSlot for values of <code>type</code> with a description. */
    public InSlot(Class type, String description) {
        super(type, description);
    }

    /** Returns the direction of data flow (INSLOT). */
    final public int getDirection() {
        return Slot.In;
    }

    /** Returns the last value pushed into this InSlot, or null if there was none. */
    public Data pop() {
        // The lock matches the one push writes under, so a reader sees the latest value.
        synchronized (outSlots_) {
            return currentValue_;
        }
    }

    /** Returns <code>true</code> if some OutSlot is connected to this InSlot. */
    public boolean isConnected() {
        synchronized (outSlots_) {
            return !outSlots_.isEmpty();
        }
    }

    /** Connects this InSlot to an OutSlot. */
    public void connect(OutSlot outSlot) {
        // The OutSlot does the linking; this call only forwards, so both ends go through one path.
        outSlot.connect(this);
    }

    /** Disconnects this InSlot from an OutSlot. */
    public void disconnect(OutSlot outSlot) {
        outSlot.disconnect(this);
    }

    /** Adds a listener to the InSlot. */
    final public void addListener(Listener listener) {
        synchronized (listeners_) {
            listeners_.addElement(listener);
        }
    }

    /** Removes a previously registered listener from the InSlot. */
    final public void removeListener(Listener listener) {
        synchronized (listeners_) {
            listeners_.removeElement(listener);
        }
    }

    /* ----------------------------------------------------------- */

    /** Stores a value pushed by an OutSlot and tells the listeners. */
    void push(Data value) {
        synchronized (outSlots_) {
            // The value is stored before any listener is told, so newData can already read it
            // through pop.
            currentValue_ = value;
        }
        // Listeners are called with listeners_ held, so adding or removing a listener from another
        // thread waits until all have been told.
        synchronized (listeners_) {
            Enumeration enum_ = listeners_.elements();
            while (enum_.hasMoreElements()) {
                ((Listener)enum_.nextElement()).newData(this);
            }
        }
    }

    /** Records a link from an OutSlot. Called by OutSlot.connect; does not call back. */
    final void addOutSlot(OutSlot outSlot) {
        boolean first;
        synchronized (outSlots_) {
            // Whether this is the first link is decided under the lock, but listeners are told
            // after it is released, so a callback can query this InSlot.
            first = outSlots_.isEmpty();
            outSlots_.addElement(outSlot);
        }
        if (first) {
            synchronized (listeners_) {
                Enumeration enum_ = listeners_.elements();
                while (enum_.hasMoreElements()) {
                    ((Listener)enum_.nextElement()).startInSlot(this);
                }
            }
        }
    }

    /** Removes one link from an OutSlot. Called by OutSlot.disconnect; does not call back. */
    final void removeOutSlot(OutSlot outSlot) {
        boolean last;
        synchronized (outSlots_) {
            // An OutSlot that is not linked is ignored.
            last = outSlots_.removeElement(outSlot) && outSlots_.isEmpty();
        }
        if (last) {
            synchronized (listeners_) {
                Enumeration enum_ = listeners_.elements();
                while (enum_.hasMoreElements()) {
                    ((Listener)enum_.nextElement()).stopInSlot(this);
                }
            }
        }
    }

    /* ----------------------------------------------------------- */

} /* InSlot */
