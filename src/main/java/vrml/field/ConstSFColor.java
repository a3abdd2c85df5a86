package vrml.field;

import vrml.ConstField;

/**
 * SFColor field class that cannot be changed.
 *
 */
public class ConstSFColor extends ConstField {

    /**
     * The color, 3 floats.
     */
    protected float _data[] = null;


    /**
     * Protected constructor.
     */
    protected ConstSFColor() {
	// The default color has all three components 0.
	_data = new float[]{ 0.0f, 0.0f, 0.0f };
    }


    /**
     * Constructor.
     * @param r Initial r value.
     * @param g Initial g value.
     * @param b Initial b value.
     */
    public ConstSFColor(float r, float g, float b) {
	_data = new float[]{ r, g, b };
    }


    /**
     * Get the values.
     * @param dest An array of 3 floats to return.
     * @exception ArrayIndexOutOfBoundsException thrown when dest has fewer than 3 elements
     */
    public void getValue(float dest[]) throws ArrayIndexOutOfBoundsException {
	// The values are copied out, so callers never get the internal array. Entries of dest past
	// index 2 keep their old values.
	dest[0] = _data[0];
	dest[1] = _data[1];
	dest[2] = _data[2];
    }


    /**
     * Get the red value.
     */
    public float getRed() {
	return _data[0];
    }


    /**
     * Get the green value.
     */
    public float getGreen() {
	return _data[1];
    }


    /**
     * Get the blue value.
     */
    public float getBlue() {
	return _data[2];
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
     * Clones the ConstSFColor.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	float v[] = new float[3];
	getValue(v);
	// A new ConstSFColor is built, so the copy is always a ConstSFColor, even when called on a
	// subclass.
	return new ConstSFColor(v[0], v[1], v[2]);
    }
}
