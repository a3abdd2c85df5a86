package vrml.field;

import vrml.ConstField;

/**
 * SFVec2f field class that cannot be changed.
 *
 */
public class ConstSFVec2f extends ConstField {

    /**
     * Float array of 2 x and y.
     */
    protected float _data[] = null;


     /**
      * Protected contructor.
      */
     protected ConstSFVec2f() {
	 // Defaults to the zero vector, so the getters never meet a null array.
	 _data = new float[]{ 0.0f, 0.0f };
     }

    /**
     * Constructor.
     * @param x A float value.
     * @param y A float value.
     */
    public ConstSFVec2f(float x, float y) {
	// A new two-element array is always created here, so no caller array is ever held.
	_data = new float[]{ x, y };
    }


    /**
     * Get SFVec2f value.
     * @param x Array containing the 2 vector values
     * @exception ArrayIndexOutOfBoundsException thrown when x has fewer than 2 elements
     */
    public void getValue(float x[]) throws ArrayIndexOutOfBoundsException {
	// Copies into the caller's array and never hands out the internal one, which keeps this object
	// unchangeable.
	x[0] = _data[0];
	x[1] = _data[1];
    }

    /**
     * Get X field of SFVec2f.
     */
    public float getX() {
	return _data[0];
    }

    /**
     * Get Y field of SFVec2f.
     */
    public float getY() {
	return _data[1];
    }


    /**
     * to string method.
     */
    public String toString() {

	// Prints as "x y" with a single space between, for example "1.0 2.5".
	StringBuffer sb = new StringBuffer();
	sb.append(_data[0]);
	sb.append(' ');
	sb.append(_data[1]);

	return sb.toString();
    }

    /**
     * Clones the ConstSFVec2f.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// Builds a new array from the two components, so the copy shares no storage with this object.
	return new ConstSFVec2f(_data[0], _data[1]);
    }
}
