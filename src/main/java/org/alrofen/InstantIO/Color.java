package org.alrofen.InstantIO;

/**
 * The type Color is used by the InstantIO system to store RGB colors, components from 0 to 1.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Color {

    /**
     * Constructs a Color with the specified values.
     */
    public Color(float red, float green, float blue) {
        // Stored as given; the 0 to 1 range is not checked.
        values_[0] = red;
        values_[1] = green;
        values_[2] = blue;
    }

    /** Returns the red value. */
    public final float getRed() {
        return values_[0];
    }

    /** Returns the green value. */
    public final float getGreen() {
        return values_[1];
    }

    /** Returns the blue value. */
    public final float getBlue() {
        return values_[2];
    }

    /**
     * Compares this Color to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares as Float.equals does, so NaN equals NaN.
        return (object instanceof Color) && java.util.Arrays.equals(values_, ((Color) object).values_);
    }

    public final int hashCode() {
        // Consistent with equals: both go by the float bits, so 0.0f and -0.0f make different
        // colors.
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
            // Float.toString gives e.g. "1.0 0.5 0.0", which valueOf reads back to an equal Color.
            buffer.append(values_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a Color with the values given in a string, separated by any number of blanks.
     */
    static public final Color valueOf(String string) {
        // Fewer than 3 tokens throw ArrayIndexOutOfBoundsException, a non-numeric token
        // NumberFormatException.
        String tokens[] = string.trim().split("\\s+");
        // Tokens after the third are ignored; "" gives one empty token and NumberFormatException;
        // "NaN" and "Infinity" are accepted.
        return new Color(Float.parseFloat(tokens[0]), Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]));
    }

    /**
     * Never handed out, which keeps the instance immutable.
     */
    private final float values_[] = new float[3];
}
