package vrml.field;

import vrml.Field;

/**
 * SFVec2f field class.
 *
 */
public class SFVec2f extends Field {

    /**
     * The 2D vector, 2 floats.
     */
    protected float _data[] = null;


    /**
     * Public constructor.
     */
    public SFVec2f() {
	// The default vector is (0, 0).
	_data = new float[]{ 0.0f, 0.0f };
    }


    /**
     * Constructor.
     * @param x Initial x value.
     * @param y Initial y value.
     */
    public SFVec2f(float x, float y) {
	_data = new float[]{ x, y };
    }


    /**
     * Get the values.
     * @param dest An array of 2 floats to return.
     * @exception ArrayIndexOutOfBoundsException thrown when dest has fewer than 2 elements
     */
    public void getValue(float dest[]) throws ArrayIndexOutOfBoundsException {
	// Elements of dest past index 1 are left unchanged.
	dest[0] = _data[0];
	dest[1] = _data[1];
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
     * Set the values.
     * @param x The new x value.
     * @param y The new y value.
     */
    public void setValue(float x, float y) {
	// The values are written into the existing array rather than a new one.
	_data[0] = x;
	_data[1] = y;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints the values separated by single spaces, for example "1.0 2.0 3.0".
	StringBuffer sb = new StringBuffer();
	// Two values print as "x y", for example "1.0 2.0".
	for (int i = 0; i < 2; i++) {
	    if (i > 0)
		sb.append(' ');
	    sb.append(_data[i]);
	}
	return sb.toString();
    }


    /**
     * Clones the SFVec2f.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The clone gets its own array, so later changes to either leave the other unchanged.
	float v[] = new float[2];
	getValue(v);
	return new SFVec2f(v[0], v[1]);
    }
}
