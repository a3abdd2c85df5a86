package vrml.field;

import vrml.ConstField;

/**
 * SFRotation field class that cannot be changed.
 *
 */
public class ConstSFRotation extends ConstField {

    /**
     * The rotation axis and angle, 4 floats.
     */
    protected float _data[] = null;


    /**
     * Protected constructor.
     */
    protected ConstSFRotation() {
	// The default is a zero-angle rotation about the z axis: axis (0, 0, 1), angle 0.
	_data = new float[]{ 0.0f, 0.0f, 1.0f, 0.0f };
    }


    /**
     * Constructor.
     * @param x Initial x value.
     * @param y Initial y value.
     * @param z Initial z value.
     * @param a Initial a value.
     */
    public ConstSFRotation(float x, float y, float z, float a) {
	_data = new float[]{ x, y, z, a };
    }


    /**
     * Get the values.
     * @param dest An array of 4 floats to return.
     * @exception ArrayIndexOutOfBoundsException thrown when dest has fewer than 4 elements
     */
    public void getValue(float dest[]) throws ArrayIndexOutOfBoundsException {
	// Elements of dest past index 3 are left unchanged.
	dest[0] = _data[0];
	dest[1] = _data[1];
	dest[2] = _data[2];
	dest[3] = _data[3];
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints the values separated by single spaces, for example "1.0 2.0 3.0".
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < 4; i++) {
	    if (i > 0)
		sb.append(' ');
	    sb.append(_data[i]);
	}
	return sb.toString();
    }


    /**
     * Clones the ConstSFRotation.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The values go through a fresh array, so the clone shares no storage with this field.
	float v[] = new float[4];
	getValue(v);
	return new ConstSFRotation(v[0], v[1], v[2], v[3]);
    }
}
