package org.alrofen.InstantIO;

/**
 * The type Rotation is used by the InstantIO system to store
 * rotations as quaternions.
 *
 * <p>An instance of this class is immutable.</p>
 */
public class Rotation {

    /** The NULL rotation. */
    static public final Rotation NULL = new Rotation(0.0f, 0.0f, 0.0f, 0.0f);

    /**
     * Constructs a rotation with the specified values.
     */
    public Rotation(float q1, float q2, float q3, float q4) {
        // Components are stored as given. The axis-angle constructor shows Q4 as the scalar part,
        // cos(angle/2).
        quat_[0] = q1;
        quat_[1] = q2;
        quat_[2] = q3;
        quat_[3] = q4;
    }

    /**
     * Constructs a rotation from the array <code>quat</code> that has at least a length of 4.
     */
    public Rotation(float[] quat) {
        // Only the first four entries are read. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        quat_[0] = quat[0];
        quat_[1] = quat[1];
        quat_[2] = quat[2];
        quat_[3] = quat[3];
    }

    /**
     * Constructs a rotation from an exisiting rotation.
     */
    public Rotation(Rotation quat) {
        quat_[0] = quat.quat_[0];
        quat_[1] = quat.quat_[1];
        quat_[2] = quat.quat_[2];
        quat_[3] = quat.quat_[3];
    }

    /**
     * Creates a Rotation from an axis-angle representation.
     *
     * @param axis The rotation axis.
     * @param angle The angle of rotation in radians.
     */
    public Rotation(Vec3f axis, float angle) {
        /* Compute quaternion from axis-angle rep. */
        double length = Math.sqrt(axis.getX()*axis.getX() +
                                  axis.getY()*axis.getY() +
                                  axis.getZ()*axis.getZ());
        double halfangle = angle / 2.0;
        // Dividing by the axis length normalizes the axis. For axis (0,0,2) and angle pi, length
        // is 2 and scaler is 1/2, giving about (0,0,1,0). A zero axis divides by zero and yields
        // infinite or NaN components.
        double scaler = Math.sin(halfangle) / length;

        quat_[0] = (float) (scaler * axis.getX());
        quat_[1] = (float) (scaler * axis.getY());
        quat_[2] = (float) (scaler * axis.getZ());
        quat_[3] = (float) Math.cos(halfangle);
    }

    /** Gets the first component of this quaternion. */
    public final float getQ1() {
        return quat_[0];
    }

    /** Gets the second component of this quaternion. */
    public final float getQ2() {
        return quat_[1];
    }

    /** Gets the third component of this quaternion. */
    public final float getQ3() {
        return quat_[2];
    }

    /** Gets the fourth component of this quaternion. */
    public final float getQ4() {
        return quat_[3];
    }

    /** Gets the values of the quaternion in the array <code>quat</code>. */
    public final void get(float[] quat) {
        quat[0] = quat_[0];
        quat[1] = quat_[1];
        quat[2] = quat_[2];
        quat[3] = quat_[3];
    }

    /** Gets the axis of rotation. */
    public final Vec3f getAxis() {
        // Returns the vector part, which is scaled by sin(angle/2) and is not unit length.
        return new Vec3f(quat_[0], quat_[1], quat_[2]);
    }

    /** Gets the angle of rotation in radians. */
    public final float getAngle() {
        // Assumes Q4 is in [-1,1], otherwise acos gives NaN. The result lies in [0, 2*pi]; Q4 = 0
        // gives pi.
        return (float) Math.acos(quat_[3]) * 2;
    }

    /** Compares this rotation to the argument. */
    public final boolean equals(Object obj) {
        try {
            if (obj == null) {
                return false;
            } else {
                Rotation quat = (Rotation) obj;

                // Float == makes NaN unequal to itself and 0.0f equal to -0.0f. q and -q compare
                // unequal even though they describe the same rotation.
                return quat_[0] == quat.quat_[0] &&
                       quat_[1] == quat.quat_[1] &&
                       quat_[2] == quat.quat_[2] &&
                       quat_[3] == quat.quat_[3];
            }
        } catch (ClassCastException e) {
            return false;
        }
    }

    public final int hashCode() {
        // Adding 0.0f turns -0.0f into 0.0f, which equals compares as equal.
        return java.util.Arrays.hashCode(new float[] { quat_[0] + 0.0f, quat_[1] + 0.0f, quat_[2] + 0.0f, quat_[3] + 0.0f });
    }

    /**
     * Returns a string that contains the values of this rotation.
     * Individual components are separated by a single blank.
     */
    public final String toString() {
        return new StringBuffer().append(String.valueOf(quat_[0])).append(' ').append(String.valueOf(quat_[1])).append(' ').append(String.valueOf(quat_[2])).append(' ').append(String.valueOf(quat_[3])).toString();
    }

    /**
     * Returns a rotation with the values given in a string.
     * The individual components are separated by any number of blanks.
     */
    static public final Rotation valueOf(String string) {
        /* Remove leading and trailing blanks and split string at blanks. */
        String tokens[] = string.trim().split("\\s+");

        // Tokens after the fourth are ignored. Fewer tokens throw ArrayIndexOutOfBoundsException.
        return new Rotation(Float.parseFloat(tokens[0]), Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
    }

    private float quat_[] = new float[4];
}
