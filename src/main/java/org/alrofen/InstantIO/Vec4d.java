package org.alrofen.InstantIO;

/**
 * The type Vec4d is used by the InstantIO system to store 4D vectors of double values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Vec4d {

    /**
     * Constructs a Vec4d with the specified values.
     */
    public Vec4d(double x, double y, double z, double w) {
        // values_ is private and never handed out, which keeps the instance unchanged after these
        // four stores.
        values_[0] = x;
        values_[1] = y;
        values_[2] = z;
        values_[3] = w;
    }

    /** Returns the x value. */
    public final double getX() {
        return values_[0];
    }

    /** Returns the y value. */
    public final double getY() {
        return values_[1];
    }

    /** Returns the z value. */
    public final double getZ() {
        return values_[2];
    }

    /** Returns the w value. */
    public final double getW() {
        return values_[3];
    }

    /**
     * Compares this Vec4d to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares as Double.equals does, so NaN equals NaN.
        return (object instanceof Vec4d) && java.util.Arrays.equals(values_, ((Vec4d) object).values_);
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
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            // Double.toString output, for example "1.0 2.5 -3.0 0.0", which valueOf reads back.
            buffer.append(values_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a Vec4d with the values given in a string, separated by any number of blanks.
     */
    static public final Vec4d valueOf(String string) {
        // Fewer than 4 tokens throw ArrayIndexOutOfBoundsException, a non-numeric token
        // NumberFormatException.
        String tokens[] = string.trim().split("\\s+");
        // Tokens past the fourth are ignored. A blank string gives one empty token and so a
        // NumberFormatException.
        return new Vec4d(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3]));
    }

    private final double values_[] = new double[4];
}
