package org.alrofen.InstantIO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Entry point of data into the IO system.
 *
 * <p>An OutSlot provides data to some InSlots.
 * Listeners are notified when the first InSlot is connected and when
 * the last InSlot is disconnected.</p>
 */
public class OutSlot extends Slot {

    public interface Listener {
        /** Notification that the OutSlot is started. */
        public void startOutSlot(OutSlot outSlot);

        /** Notification that the OutSlot is stopped. */
        public void stopOutSlot(OutSlot outSlot);
    }

    /* -------------------------------------------------------------------- */

    private Data currentValue_ = null;
    /**
     * Set by push and cleared by invalidateValue. It decides whether a newly connected InSlot is
     * sent currentValue_.
     */
    boolean valueIsValid_ = false;

    /**
     * Maps each connected InSlot to a ReferenceCounter of how many times it is linked. It is also
     * the lock shared by push, addInSlot and removeInSlot.
     */
    private Hashtable inSlots_ = new Hashtable();

    private Vector listeners_ = new Vector();

    /* -------------------------------------------------------------------- */

    /** Creates an OutSlot with no current value. */
    public OutSlot(Class type) {
        super(type);

        currentValue_ = null;
    }

    /** Creates an OutSlot with the specified <code>value</code> as current value. */
    public OutSlot(Class type, Object value) {
        super(type);

        currentValue_ = new Data(value);
    }

    /** Creates an OutSlot with the specified <code>value</code> as current value. */
    public OutSlot(Class type, Data value) {
        super(type);

        currentValue_ = value;
    }

    /** Creates an OutSlot with no current value. */
    public OutSlot(Class type, String name) {
        super(type, name);

        currentValue_ = null;
    }

    /** Creates an OutSlot with the specified <code>value</code> as current value. */
    public OutSlot(Class type, String name, Object value) {
        super(type, name);

        currentValue_ = new Data(value);
    }

    /** Creates an OutSlot with the specified <code>value</code> as current value. */
    public OutSlot(Class type, String name, Data value) {
        super(type, name);

        currentValue_ = value;
    }

    /** Returns the direction of data flow (OUTSLOT). */
    final public int getDirection() {
        return Slot.Out;
    }

    /** Returns the current value of the OutSlot. */
    public Data getValue() {
        return currentValue_;
    }

    /** Returns the <code>true</code> if the OutSlot has connections to some InSlots. */
    public boolean isConnected() {
        synchronized (inSlots_) {
            return !inSlots_.isEmpty();
        }
    }

    /**
     * Adds a listener to the OutSlot.
     *
     * @param listener A class that implements the <code>OutSlot.Listener</code> interface.
     */
    final public void addListener(Listener listener) {
        synchronized (listeners_) {
            listeners_.addElement(listener);
        }
    }

    /** Removes a previously registered listener from the OutSlot. */
    final public void removeListener(Listener listener) {
        synchronized (listeners_) {
            listeners_.removeElement(listener);
        }
    }

    /**
     * Pushes a value through all connected InSlots.
     *
     * <p>The same Data object will be send to all InSlots.</p>
     */
    public void push(Object value) {
        synchronized (inSlots_) {
            // The value is replaced and delivered under the same lock addInSlot uses. An InSlot
            // connecting at the same time therefore gets the value either from this loop or from
            // addInSlot.
            currentValue_ = new Data(value);
            valueIsValid_ = true;

            Enumeration enum_ = inSlots_.keys();
            while (enum_.hasMoreElements()) {
                ((InSlot)enum_.nextElement()).push(currentValue_);
            }
        }
    }

    /**
     * Pushes a value through all connected InSlots.
     *
     * <p>The same Data object will be send to all InSlots.</p>
     */
    public void push(Data value) {
        synchronized (inSlots_) {
            currentValue_ = value;
            valueIsValid_ = true;

            Enumeration enum_ = inSlots_.keys();
            while (enum_.hasMoreElements()) {
                ((InSlot)enum_.nextElement()).push(currentValue_);
            }
        }
    }

    /** Invalidates the current value of the OutSlot. */
    final public void invalidateValue() {
        // Only future connections are affected. currentValue_ itself is kept and still returned by
        // getValue.
        valueIsValid_ = false;
    }

    /** Connects an InSlot to this OutSlot. */
    public void connect(InSlot inSlot) {
        // Connects only when the InSlot's type is this slot's type or a supertype of it. Otherwise
        // the call does nothing.
        if (inSlot.getType().isAssignableFrom(type_)) {
            /* Connection successful. */
            addInSlot(inSlot);
            // addInSlot runs first, so the current value may reach the InSlot before the InSlot
            // records this OutSlot.
            inSlot.addOutSlot(this);
        }
    }

    /* ----------------------------------------------------------- */

    /** Associates an InSlot with this OutSlot. Called when a link is created. */
    final void addInSlot(InSlot inSlot) {
        synchronized (inSlots_) {
            /* Increase use counter by one. Store the InSlot if it wasn't already
               connected. */
            ReferenceCounter counter = (ReferenceCounter)inSlots_.get(inSlot);

            // Only the first link of a given InSlot stores it, sends it the current value and may
            // start listeners. Repeated links only raise its count.
            if (counter == null) {
                /* Store InSlot for later access and notification. */
                boolean firstInSlot = inSlots_.isEmpty();

                // firstInSlot has to be read before this put, or the map would never be empty at
                // the check.
                inSlots_.put(inSlot, new ReferenceCounter(1));

                /* If we've already have a valid value then push it through the
                   InSlot to initialize it. */
                if (valueIsValid_) {
                    inSlot.push(currentValue_);
                }

                /* If this was the first InSlot then issue a start() call to any
                   listeners. */
                if (firstInSlot) {
                    // Listeners run while the inSlots_ lock is held, and then the listeners_ lock
                    // as well.
                    startOutSlot();
                }
            } else {
                counter.increment();
            }
        }
    }

    /** Disconnects an InSlot from this OutSlot. */
    public void disconnect(InSlot inSlot) {
        // The InSlot stays in inSlots_ while its count is above zero, so it keeps receiving pushes
        // until every link is removed.
        inSlot.removeOutSlot(this);
        removeInSlot(inSlot);
    }

    /* ----------------------------------------------------------- */

    /** Dissociates an InSlot from this OutSlot. Called when a link is removed. */
    final void removeInSlot(InSlot inSlot) {
        synchronized (inSlots_) {
            /* Decrease use counter by one. If it reached 0 then we can remove the
               InSlot. */
            ReferenceCounter counter = (ReferenceCounter)inSlots_.get(inSlot);

            // An InSlot that is not linked is ignored here.
            if (counter != null && counter.decrement() == 0) {
                inSlots_.remove(inSlot);

                if (inSlots_.isEmpty()) {
                    // Listeners are stopped only when the last distinct InSlot has gone.
                    stopOutSlot();
                }
            }
        }
    }

    /* ----------------------------------------------------------- */

    /** Called when the OutSlot must start sending data. The first InSlot was connected. */
    protected void startOutSlot() {
        synchronized (listeners_) {
            // Listeners are called while listeners_ is locked, so addListener and removeListener
            // from other threads wait until all have been notified.
            Enumeration enum_ = listeners_.elements();
            while (enum_.hasMoreElements()) {
                ((Listener)enum_.nextElement()).startOutSlot(this);
            }
        }
    }

    /** Called when the OutSlot is now allowed to stop sending data. The last InSlot was removed. */
    protected void stopOutSlot() {
        synchronized (listeners_) {
            Enumeration enum_ = listeners_.elements();
            while (enum_.hasMoreElements()) {
                ((Listener)enum_.nextElement()).stopOutSlot(this);
            }
        }
    }

    /* ----------------------------------------------------------- */
} /* OutSlot */
