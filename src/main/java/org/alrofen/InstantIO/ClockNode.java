package org.alrofen.InstantIO;

import java.util.Date;

/**
 * Node type "Clock": reads the system time. Its OutSlot "Time" pushes the
 * current time (a java.util.Date, the SFTime type) every 10 ms while
 * something is connected to it.
 */
public final class ClockNode extends Node implements Runnable {

    private final OutSlot time_ = new OutSlot(Date.class, "The current system time");
    private Thread thread_ = null;

    public ClockNode() {
        addOutSlot("Time", time_);
    }

    public NodeType type() {
        return NodeType.type_Clock_;
    }

    /** Starts pushing the time: something is connected. */
    public synchronized void start() {
        setState(NODE_RUNNING);
        thread_ = new Thread(this, "ClockNode");
        // Daemon, so a running clock does not keep the JVM alive.
        thread_.setDaemon(true);
        thread_.start();
    }

    /** Stops pushing the time: nothing is connected any more. */
    public synchronized void stop() {
        if (thread_ != null) {
            // Ends the sleep at once; the loop then exits through InterruptedException.
            thread_.interrupt();
            // Cleared, so a second stop() only sets the state again.
            thread_ = null;
        }
        setState(NODE_SLEEPING);
    }

    public void run() {
        try {
            // Checked as well, because an interrupt arriving during push only sets the flag.
            while (!Thread.currentThread().isInterrupted()) {
                time_.push(new Date());
                // At most about 100 pushes per second.
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
