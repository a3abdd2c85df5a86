package org.alrofen.InstantIO;

/**
 * The type Vec2d is used by the InstantIO system to store 2D vectors of double values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Vec2d {

    /**
     * Constructs a Vec2d with the specified values.
     */
    public Vec2d(double x, double y) {
        // values_ is private and never handed out, which keeps the instance unchanged after these
        // two stores.
        values_[0] = x;
        values_[1] = y;
    }

    /** Returns the x value. */
    public final double getX() {
        return values_[0];
    }

    /** Returns the y value. */
    public final double getY() {
        return values_[1];
    }

    /**
     * Compares this Vec2d to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares as Double.equals does, so NaN equals NaN.
        return (object instanceof Vec2d) && java.util.Arrays.equals(values_, ((Vec2d) object).values_);
    }

    public final int hashCode() {
        // Matches equals: both compare bit patterns, so NaN equals NaN and 0.0 differs from -0.0.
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
            // Double.toString output, for example "1.0 2.5", which valueOf reads back.
            buffer.append(values_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a Vec2d with the values given in a string, separated by any number of blanks.
     */
    static public final Vec2d valueOf(String string) {
        // Fewer than 2 tokens throw ArrayIndexOutOfBoundsException, a non-numeric token
        // NumberFormatException.
        String tokens[] = string.trim().split("\\s+");
        // Tokens past the second are ignored. A blank string gives one empty token and so a
        // NumberFormatException.
        return new Vec2d(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]));
    }

    private final double values_[] = new double[2];
}
