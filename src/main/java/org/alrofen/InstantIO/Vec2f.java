package org.alrofen.InstantIO;

/**
 * The type Vec2f is used by the InstantIO system to store 2D vectors of float values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Vec2f {

    /**
     * Constructs a Vec2f with the specified values.
     */
    public Vec2f(float x, float y) {
        // values_ is private and never handed out, which keeps the instance unchanged after these
        // two stores.
        values_[0] = x;
        values_[1] = y;
    }

    /** Returns the x value. */
    public final float getX() {
        return values_[0];
    }

    /** Returns the y value. */
    public final float getY() {
        return values_[1];
    }

    /**
     * Compares this Vec2f to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares as Float.equals does, so NaN equals NaN.
        return (object instanceof Vec2f) && java.util.Arrays.equals(values_, ((Vec2f) object).values_);
    }

    public final int hashCode() {
        // Matches equals: both compare bit patterns, so NaN equals NaN and 0.0f differs from
        // -0.0f.
        return java.util.Arrays.hashCode(values_);
    }

    /**
     * Returns a string that contains the values, separated by a single blank.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            // Float.toString output, for example "1.0 2.5", which valueOf reads back.
            buffer.append(values_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a Vec2f with the values given in a string, separated by any number of blanks.
     */
    static public final Vec2f valueOf(String string) {
        // Fewer than 2 tokens throw ArrayIndexOutOfBoundsException, a non-numeric token
        // NumberFormatException.
        String tokens[] = string.trim().split("\\s+");
        // Tokens past the second are ignored. A blank string gives one empty token and so a
        // NumberFormatException.
        return new Vec2f(Float.parseFloat(tokens[0]), Float.parseFloat(tokens[1]));
    }

    private final float values_[] = new float[2];
}
