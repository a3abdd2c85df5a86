package org.alrofen.InstantIO;

/** Class for keeping track of references. */
final class ReferenceCounter {

    /** Creates a ReferenceCounter object and sets its counter to 0. */
    public ReferenceCounter() {
        counter_ = 0;
    }

    /** Creates a ReferenceCounter object and sets its counter to the specified <code>value</code>. */
    public ReferenceCounter(int value) {
        counter_ = value;
    }

    /** Gets the current value of the counter. */
    public int getValue() {
        return counter_;
    }

    /** Increments the counter and returns its value. */
    public int increment() {
        // Not synchronized and unbounded in both directions. Node and OutSlot hold their own locks
        // around these calls.
        return ++counter_;
    }

    /** Decrements the counter and returns its value. */
    public int decrement() {
        return --counter_;
    }

    private int counter_;
}
