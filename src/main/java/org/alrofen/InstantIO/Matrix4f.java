package org.alrofen.InstantIO;

import java.util.Arrays;

/**
 * The type Matrix4f is used by the InstantIO system to store
 * 4x4 matrices of float values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Matrix4f {
    /** The identity matrix. */
    static public final Matrix4f IDENTITY = new Matrix4f(1.0f, 0.0f, 0.0f, 0.0f,
                                                         0.0f, 1.0f, 0.0f, 0.0f,
                                                         0.0f, 0.0f, 1.0f, 0.0f,
                                                         0.0f, 0.0f, 0.0f, 1.0f);

    /**
     * Creates a Matrix4f from the given component values.
     */
    public Matrix4f(float e0, float e1, float e2, float e3,
                    float e4, float e5, float e6, float e7,
                    float e8, float e9, float e10, float e11,
                    float e12, float e13, float e14, float e15) {
        // Components are kept in argument order, e0 at index 0 through e15 at index 15, the same
        // order get(int), get(float[]) and toString use.
        matrix_[0] = e0;
        matrix_[1] = e1;
        matrix_[2] = e2;
        matrix_[3] = e3;
        matrix_[4] = e4;
        matrix_[5] = e5;
        matrix_[6] = e6;
        matrix_[7] = e7;
        matrix_[8] = e8;
        matrix_[9] = e9;
        matrix_[10] = e10;
        matrix_[11] = e11;
        matrix_[12] = e12;
        matrix_[13] = e13;
        matrix_[14] = e14;
        matrix_[15] = e15;
    }

    /**
     * Creates a Matrix4f from the given array of component values.
     */
    public Matrix4f(float[] matrix) {
        // Exactly the first 16 entries are copied. A shorter array throws
        // ArrayIndexOutOfBoundsException and extra entries are ignored. Copying keeps the caller's
        // later writes out of this immutable instance.
        System.arraycopy(matrix, 0, matrix_, 0, 16);
    }

    /**
     * Creates a Matrix4f with the values of the given one.
     */
    public Matrix4f(Matrix4f matrix4f) {
        // Copying keeps the new instance independent of the source instance.
        System.arraycopy(matrix4f.matrix_, 0, matrix_, 0, 16);
    }

    /**
     * Retrieves the array of component values.
     */
    public final void get(float[] matrix) {
        // The target must hold at least 16 elements. A copy is written so the internal array is
        // never handed out.
        System.arraycopy(matrix_, 0, matrix, 0, 16);
    }

    /**
     * Retrieves the specified component.
     */
    public final float get(int index) {
        // Valid indices are 0 to 15. Anything else throws ArrayIndexOutOfBoundsException.
        return matrix_[index];
    }

    /**
     * Compares this matrix to the argument.
     */
    public final boolean equals(Object object) {
        try {
            if (object == null) {
                return false;
            } else {
                // Any argument that is not a Matrix4f makes this cast throw, and the catch turns
                // that into false.
                Matrix4f matrix4f = (Matrix4f) object;

                // Arrays.equals compares floats as Float.equals does, so NaN equals NaN but 0.0f
                // differs from -0.0f.
                return Arrays.equals(matrix_, matrix4f.matrix_);
            }
        } catch (ClassCastException e) {
            return false;
        }
    }

    public final int hashCode() {
        return Arrays.hashCode(matrix_);
    }

    /**
     * Returns a string that contains the values of this matrix.
     * Individual components are separated by a single blank.
     */
    public final String toString() {
        // Writes 16 values separated by single blanks, a format valueOf can read back.
        return new StringBuffer().append(String.valueOf(matrix_[0])).append(' ').append(String.valueOf(matrix_[1])).append(' ').append(String.valueOf(matrix_[2])).append(' ').append(String.valueOf(matrix_[3])).append(' ').append(String.valueOf(matrix_[4])).append(' ').append(String.valueOf(matrix_[5])).append(' ').append(String.valueOf(matrix_[6])).append(' ').append(String.valueOf(matrix_[7])).append(' ').append(String.valueOf(matrix_[8])).append(' ').append(String.valueOf(matrix_[9])).append(' ').append(String.valueOf(matrix_[10])).append(' ').append(String.valueOf(matrix_[11])).append(' ').append(String.valueOf(matrix_[12])).append(' ').append(String.valueOf(matrix_[13])).append(' ').append(String.valueOf(matrix_[14])).append(' ').append(String.valueOf(matrix_[15])).toString();
    }

    /**
     * Returns a matrix with the values given in a string.
     * The individual components are separated by any number of blanks.
     */
    static public final Matrix4f valueOf(String string) {
        /* Remove leading and trailing blanks and split string at blanks. */
        String tokens[] = string.trim().split("\\s+");

        // Tokens after the sixteenth are ignored. Fewer than 16 tokens throw
        // ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
        return new Matrix4f(Float.parseFloat(tokens[0]), Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]), Float.parseFloat(tokens[4]), Float.parseFloat(tokens[5]), Float.parseFloat(tokens[6]), Float.parseFloat(tokens[7]), Float.parseFloat(tokens[8]), Float.parseFloat(tokens[9]), Float.parseFloat(tokens[10]), Float.parseFloat(tokens[11]), Float.parseFloat(tokens[12]), Float.parseFloat(tokens[13]), Float.parseFloat(tokens[14]), Float.parseFloat(tokens[15]));
    }

    /**
     * Allocated by the field initializer before any constructor body runs, so the constructors
     * only fill it.
     */
    private float matrix_[] = new float[16];
}
