package org.alrofen.InstantIO;

import java.util.Arrays;

/**
 * The type Matrix4d is used by the InstantIO system to store
 * 4x4 matrices of double values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Matrix4d {
    /** The identity matrix. */
    static public final Matrix4d IDENTITY = new Matrix4d(1.0f, 0.0f, 0.0f, 0.0f,
                                                         0.0f, 1.0f, 0.0f, 0.0f,
                                                         0.0f, 0.0f, 1.0f, 0.0f,
                                                         0.0f, 0.0f, 0.0f, 1.0f);

    /**
     * Creates a Matrix4d from the given component values.
     */
    public Matrix4d(double e0, double e1, double e2, double e3,
                    double e4, double e5, double e6, double e7,
                    double e8, double e9, double e10, double e11,
                    double e12, double e13, double e14, double e15) {
        // Components are kept in argument order, e0 at index 0 through e15 at index 15, the same
        // order get(int), get(double[]) and toString use.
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
     * Creates a Matrix4d from the given array of component values.
     */
    public Matrix4d(double[] matrix) {
        // Exactly the first 16 entries are copied. A shorter array throws
        // ArrayIndexOutOfBoundsException and extra entries are ignored. Copying keeps later writes
        // to the caller's array out of this immutable instance.
        System.arraycopy(matrix, 0, matrix_, 0, 16);
    }

    /**
     * Creates a Matrix4d with the values of the given one.
     */
    public Matrix4d(Matrix4d matrix4d) {
        // Reading another instance's private array is allowed within the class. Copying keeps the
        // two instances independent.
        System.arraycopy(matrix4d.matrix_, 0, matrix_, 0, 16);
    }

    /**
     * Retrieves the array of component values.
     */
    public final void get(double[] matrix) {
        // The target must hold at least 16 elements. A copy is written so callers never get the
        // internal array.
        System.arraycopy(matrix_, 0, matrix, 0, 16);
    }

    /**
     * Retrieves the specified component.
     */
    public final double get(int index) {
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
                // Any argument that is not a Matrix4d makes this cast throw, and the catch turns
                // that into false.
                Matrix4d matrix4d = (Matrix4d) object;

                // Arrays.equals compares doubles as Double.equals does, so NaN equals NaN but 0.0
                // differs from -0.0.
                return Arrays.equals(matrix_, matrix4d.matrix_);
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
    static public final Matrix4d valueOf(String string) {
        /* Remove leading and trailing blanks and split string at blanks. */
        String tokens[] = string.trim().split("\\s+");

        // Tokens after the sixteenth are ignored. Fewer than 16 tokens throw
        // ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
        return new Matrix4d(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3]), Double.parseDouble(tokens[4]), Double.parseDouble(tokens[5]), Double.parseDouble(tokens[6]), Double.parseDouble(tokens[7]), Double.parseDouble(tokens[8]), Double.parseDouble(tokens[9]), Double.parseDouble(tokens[10]), Double.parseDouble(tokens[11]), Double.parseDouble(tokens[12]), Double.parseDouble(tokens[13]), Double.parseDouble(tokens[14]), Double.parseDouble(tokens[15]));
    }

    /**
     * Allocated by the field initializer before any constructor body runs, so the constructors
     * only fill it.
     */
    private double matrix_[] = new double[16];
}
