package org.alrofen.InstantIO;

import java.util.Arrays;

/**
 * The type Matrix3d is used by the InstantIO system to store
 * 3x3 matrices of double values.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Matrix3d {

    /** The identity matrix. */
    static public final Matrix3d IDENTITY = new Matrix3d(1.0, 0.0, 0.0,
                                                 0.0, 1.0, 0.0,
                                                 0.0, 0.0, 1.0);

    /**
     * Creates a Matrix3d from the given component values, kept in argument order.
     */
    public Matrix3d(double e0, double e1, double e2,
                    double e3, double e4, double e5,
                    double e6, double e7, double e8) {
        matrix_[0] = e0;
        matrix_[1] = e1;
        matrix_[2] = e2;
        matrix_[3] = e3;
        matrix_[4] = e4;
        matrix_[5] = e5;
        matrix_[6] = e6;
        matrix_[7] = e7;
        matrix_[8] = e8;
    }

    /**
     * Creates a Matrix3d from the first 9 values of the given array.
     */
    public Matrix3d(double[] matrix) {
        // The array must hold at least 9 values, or arraycopy throws. Copying keeps the matrix
        // immutable when the caller later changes its array.
        System.arraycopy(matrix, 0, matrix_, 0, 9);
    }

    /**
     * Creates a Matrix3d with the values of the given one.
     */
    public Matrix3d(Matrix3d matrix) {
        System.arraycopy(matrix.matrix_, 0, matrix_, 0, 9);
    }

    /**
     * Retrieves the array of component values; the target must hold at least 9 elements.
     */
    public final void get(double[] matrix) {
        // Values are copied out, so the caller cannot change this matrix.
        System.arraycopy(matrix_, 0, matrix, 0, 9);
    }

    /**
     * Retrieves the specified component, 0 to 8.
     */
    public final double get(int index) {
        return matrix_[index];
    }

    /**
     * Compares this matrix to the argument.
     */
    public final boolean equals(Object object) {
        // Arrays.equals compares doubles as Double.equals does: NaN equals NaN, and 0.0 differs
        // from -0.0, consistent with hashCode.
        return (object instanceof Matrix3d) && Arrays.equals(matrix_, ((Matrix3d) object).matrix_);
    }

    public final int hashCode() {
        return Arrays.hashCode(matrix_);
    }

    /**
     * Returns a string that contains the 9 values, separated by a single blank.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 9; i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            // Double.toString output parses back with Double.parseDouble, so valueOf(toString())
            // gives an equal matrix.
            buffer.append(matrix_[i]);
        }
        return buffer.toString();
    }

    /**
     * Returns a matrix with the values given in a string, separated by any number of blanks.
     */
    static public final Matrix3d valueOf(String string) {
        // Without trim a leading blank yields an empty first token, which parseDouble rejects.
        // Example: " 1 0 0 0 1 0 0 0 1" would fail.
        String tokens[] = string.trim().split("\\s+");
        double matrix[] = new double[9];
        // Fewer than 9 tokens throw ArrayIndexOutOfBoundsException; later tokens are ignored.
        for (int i = 0; i < 9; i++) {
            matrix[i] = Double.parseDouble(tokens[i]);
        }
        return new Matrix3d(matrix);
    }

    private double matrix_[] = new double[9];
}
