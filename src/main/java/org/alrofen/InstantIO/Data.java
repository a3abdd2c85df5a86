package org.alrofen.InstantIO;

/**
 * One value pushed from an OutSlot to its InSlots.
 *
 * <p>The same instance is shared by all InSlots, so it is immutable.</p>
 */
public final class Data {

    /** Creates a Data object holding <code>value</code>. */
    public Data(Object value) {
        value_ = value;
    }

    /** Returns the value. */
    public Object getValue() {
        return value_;
    }

    /**
     * Only the reference is final; a mutable value could still change under every InSlot sharing
     * it.
     */
    private final Object value_;
}
