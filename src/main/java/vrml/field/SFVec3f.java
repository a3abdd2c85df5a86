package vrml.field;

import vrml.Field;

/**
 * SFVec3f field class.
 *
 */
public class SFVec3f extends Field {

    /**
     * The 3D vector, 3 floats.
     */
    protected float _data[] = null;


    /**
     * Public constructor.
     */
    public SFVec3f() {
	// Both constructors allocate exactly three elements, so the getters and setValue index 0 to 2
	// without checks. The default is the origin.
	_data = new float[]{ 0.0f, 0.0f, 0.0f };
    }


    /**
     * Constructor.
     * @param x Initial x value.
     * @param y Initial y value.
     * @param z Initial z value.
     */
    public SFVec3f(float x, float y, float z) {
	_data = new float[]{ x, y, z };
    }


    /**
     * Get the values.
     * @param dest An array of 3 floats to return.
     * @exception ArrayIndexOutOfBoundsException thrown when dest has fewer than 3 elements
     */
    public void getValue(float dest[]) throws ArrayIndexOutOfBoundsException {
	// Only the first three elements of dest are written; any further elements keep their values.
	dest[0] = _data[0];
	dest[1] = _data[1];
	dest[2] = _data[2];
    }


    /**
     * Get the x value.
     */
    public float getX() {
	return _data[0];
    }


    /**
     * Get the y value.
     */
    public float getY() {
	return _data[1];
    }


    /**
     * Get the z value.
     */
    public float getZ() {
	return _data[2];
    }


    /**
     * Set the values.
     * @param x The new x value.
     * @param y The new y value.
     * @param z The new z value.
     */
    public void setValue(float x, float y, float z) {
	_data[0] = x;
	_data[1] = y;
	_data[2] = z;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints the values separated by single spaces, for example "1.0 2.0 3.0".
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < 3; i++) {
	    if (i > 0)
		sb.append(' ');
	    sb.append(_data[i]);
	}
	return sb.toString();
    }


    /**
     * Clones the SFVec3f.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy gets its own array from the three-float constructor, so later setValue calls on
	// either field do not affect the other.
	float v[] = new float[3];
	getValue(v);
	return new SFVec3f(v[0], v[1], v[2]);
    }
}
