package org.alrofen.InstantIO;

/**
 * The type Vec3f is used by the InstantIO system to store 3D vectors of float values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Vec3f {

    /**
     * Constructs a Vec3f with the specified values.
     */
    public Vec3f(float x, float y, float z) {
        // values_ is private and never handed out, which keeps the instance unchanged after these
        // three stores.
        values_[0] = x;
        values_[1] = y;
        values_[2] = z;
    }

    /** Returns the x value. */
    public final float getX() {
        return values_[0];
    }

    /** Returns the y value. */
    public final float getY() {
        return values_[1];
    }

    /** Returns the z value. */
    public final float getZ() {
        return values_[2];
    }

    /**
     * Compares this Vec3f to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares as Float.equals does, so NaN equals NaN.
        return (object instanceof Vec3f) && java.util.Arrays.equals(values_, ((Vec3f) object).values_);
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
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            // Float.toString output, for example "1.0 2.5 -3.0", which valueOf reads back.
            buffer.append(values_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a Vec3f with the values given in a string, separated by any number of blanks.
     */
    static public final Vec3f valueOf(String string) {
        // Fewer than 3 tokens throw ArrayIndexOutOfBoundsException, a non-numeric token
        // NumberFormatException.
        String tokens[] = string.trim().split("\\s+");
        // Tokens past the third are ignored. A blank string gives one empty token and so a
        // NumberFormatException.
        return new Vec3f(Float.parseFloat(tokens[0]), Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]));
    }

    private final float values_[] = new float[3];
}
