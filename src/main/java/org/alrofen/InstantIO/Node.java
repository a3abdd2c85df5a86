package org.alrofen.InstantIO;

import java.util.Vector;

/**
 * Base class for all nodes of the InstantIO system.
 *
 */
public abstract class Node extends Namespace implements OutSlot.Listener, InSlot.Listener {

    /** Indicates that the node is running and needs processor time. */
    static public final int NODE_RUNNING = 0;

    /** Indicates that the node is running but has currently no need for processor time. */
    static public final int NODE_SLEEPING = 1;

    /** Indicates that an error occured in the node and it terminated. */
    static public final int NODE_ERROR = 2;

    /** Indicates that the node is disabled and not running. */
    static public final int NODE_DISABLED = 3;

    /* A reference counter for the use of the Node. Start and stop functions are
       called when the counter is increased from 0 to 1 or decreased from 1 to 0. */
    private ReferenceCounter useCounter_ = new ReferenceCounter();

    private int state_;
    private String shortInfo_ = new String();

    /**
     * log_ is a ring buffer with logSize_ slots. logTop_ is the oldest entry and logBottom_ is the
     * next slot to write. When the two are equal the log is empty.
     */
    private int logSize_;
    private int logTop_;
    private int logBottom_;
    private Vector log_;

    /**
     * Creates a Node.
     *
     * <p>A node that is created with this constructor is by default disabled.<br>
     * Use <code>enable()</code> to enable the node.</p>
     */
    public Node() {
        state_ = NODE_DISABLED;

        logSize_ = 20;
        logTop_ = 0;
        logBottom_ = 0;
        log_ = new Vector();

        // Fills the Vector with null slots so that setElementAt in addLog can write any index from
        // the first call on.
        log_.setSize(logSize_);
    }

    /** Returns the name of the node as String. */
    protected String typeName() {
        NodeType type = type();

        // Falls back to "Node" when a subclass reports no type.
        return (type != null) ? type.getName() : "Node";
    }

    /** Returns the NodeType of this Node. */
    abstract public NodeType type();

    /** Sets the state of the node. */
    final protected void setState(int state) {
        state_ = state;
    }

    /** Sets the state of the node and the info string. */
    final protected void setState(int state, String info) {
        state_ = state;
        shortInfo_ = info;
    }

    /** Gets the current state of the process. */
    final public int getState() {
        return state_;
    }

    /** Gets a string with some info. */
    final public String getShortInfo() {
        return shortInfo_;
    }

    /** Gets a string with detailed info about the node. */
    public String getDetailedInfo() {
        return new String();
    }

    /** Sets the NameSpace field called <code>name</code> to <code>value</code>. */
    public void setFieldValue(String name, String value) {
        NodeType nodeType = type();

        if (nodeType != null) {
           Field field = nodeType.getField(name);

           if (field != null) {
               field.set(this, value);

               return;
           }
        }

        // Names that the node type does not handle are passed to the Namespace handling.
        super.setFieldValue(name, value);
    }

    /** Returns the value of the NameSpace field called <code>name</code> as String. */
    public String getFieldValue(String name) {
        NodeType nodeType = type();

        if (nodeType != null) {
           Field field = nodeType.getField(name);

           if (field != null) {
               return field.get(this);
           }
        }

        return super.getFieldValue(name);
    }

    /** Gets the names of the fields that are not set to their default value. */
    public Vector getFieldNames() {
        Vector result = super.getFieldNames();
        NodeType type = type();

        if (type == null) {
            return result;
        }

        // A type may be built with null fields, as the Clock prototype is, so null is checked
        // here.
        Field fields[] = type.getFields();
        if (fields == null) {
            return result;
        }

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            /* Only return fields that are not set to their default value. */
            if (!field.sameValue(this, field.getDefaultValue())) {
                result.addElement(field.getName());
            }
        }

        return result;
    }

    /** Initializes the Node. */
    protected void initialize() {
        super.initialize();

        // Namespace initialization runs before the state changes, and shutdown reverses that
        // order.
        setState(NODE_SLEEPING);
    }

    /** Shuts down the Node. */
    protected void shutdown() {
        setState(NODE_DISABLED);
        super.shutdown();
    }

    /** Starts the Node. */
    public void start() {
    }

    /** Stops the Node. */
    public void stop() {
    }

    /* ---------------------------------------------------------------- */
    /* OutSlot::Listener                                                */
    /* ---------------------------------------------------------------- */

    /** Increases the use counter. Calls <code>start()</code> if it was 0. */
    public void startOutSlot(OutSlot outSlot) {
        // In-slot and out-slot notifications share one counter. start() runs when the first user
        // of either kind arrives and stop() when the last one leaves. Holding the counter's lock
        // keeps the test and the call together.
        synchronized (useCounter_) {
            useCounter_.increment();

            // Only the step from 0 to 1 triggers start(), so repeated connections do not restart
            // the node.
            if (useCounter_.getValue() == 1) {
                start();
            }
        }
    }

    /** Decreases the use counter. Calls <code>stop()</code> if it was 1. */
    public void stopOutSlot(OutSlot outSlot) {
        synchronized (useCounter_) {
            useCounter_.decrement();

            if (useCounter_.getValue() == 0) {
                stop();
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /* InSlot::Listener                                                 */
    /* ---------------------------------------------------------------- */

    /** Increases the use counter. Calls <code>start()</code> if it was 0. */
    public void startInSlot(InSlot inSlot) {
        synchronized (useCounter_) {
            useCounter_.increment();

            if (useCounter_.getValue() == 1) {
                start();
            }
        }
    }

    /** Decreases the use counter. Calls <code>stop()</code> if it was 1. */
    public void stopInSlot(InSlot inSlot) {
        synchronized (useCounter_) {
            useCounter_.decrement();

            if (useCounter_.getValue() == 0) {
                stop();
            }
        }
    }

    /** Called by the assigned InSlot when new data are available. Does nothing. */
    public void newData(InSlot inSlot) {
    }

    /* ---------------------------------------------------------------- */

    /** Adds a log entry. */
    protected void addLog(String info) {
        synchronized (log_) {
            // Once the buffer has wrapped, this overwrites the oldest slot.
            log_.setElementAt(info, logBottom_);
            logBottom_++;

            if (logBottom_ >= logSize_) {
                logBottom_ = 0;
            }

            // If the write index reaches the oldest entry, the oldest entry is dropped. One slot
            // always stays unused, so at most 19 entries are kept. After 20 calls, logTop_ is 1,
            // logBottom_ is 0, and getLog returns slots 1 to 19.
            if (logBottom_ == logTop_) {
                logTop_++;

                if (logTop_ >= logSize_) {
                    logTop_ = 0;
                }
            }
        }
    }

    /** Returns a vector with log entries. */
    public void getLog(Vector result) {
        // The result is cleared outside the lock and then filled with entries oldest first.
        result.removeAllElements();

        synchronized (log_) {
            int pos = logTop_;
            while (pos != logBottom_) {
                result.addElement(log_.elementAt(pos));
                pos++;

                if (pos >= logSize_) {
                    pos = 0;
                }
            }
        }
    }

    /* ---------------------------------------------------------------- */
} /* Node */
