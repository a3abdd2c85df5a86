package vrml.field;

import vrml.ConstField;

/**
 * SFVec3f field class that cannot be changed.
 *
 */
public class ConstSFVec3f extends ConstField {


    /**
     * Float array of 3 x y and z.
     */
    protected float _data[] = null;



     /**
      * Protected constructor.
      */
     protected ConstSFVec3f() {
	 // Defaults to the zero vector, so the getters never meet a null array.
	 _data = new float[]{ 0.0f, 0.0f, 0.0f };
     }


    /**
     * Constructor.
     * @param x Initial x value.
     * @param y Initial y value.
     * @param z Initial z value.
     */
    public ConstSFVec3f(float x, float y, float z) {
	// A new three-element array is always created here, so no caller array is ever held.
	_data = new float[]{ x, y, z };
    }

    /**
     * Get SFVec3f values.
     * @param x An array of 3 float values to return.
     * @exception ArrayIndexOutOfBoundsException thrown when x has fewer than 3 elements
     */
    public void getValue(float x[]) throws ArrayIndexOutOfBoundsException {
	// Copies into the caller's array and never hands out the internal one, which keeps this object
	// unchangeable.
	x[0] = _data[0];
	x[1] = _data[1];
	x[2] = _data[2];
    }

    /**
     * Get x field of SFVec3f.
     */
    public float getX() {
	return _data[0];
    }

    /**
     * Get y field of SFVec3f.
     */
    public float getY() {
	return _data[1];
    }

    /**
     * Get z field of SFVec3f.
     */
    public float getZ() {
	return _data[2];
    }

    /**
     * To String method.
     */
    public String toString() {

	// Prints as "x y z" separated by single spaces, for example "1.0 2.0 3.0".
	StringBuffer sb = new StringBuffer();
	sb.append(_data[0]);
	sb.append(' ');
	sb.append(_data[1]);
	sb.append(' ');
	sb.append(_data[2]);

	return sb.toString();
    }

    /**
     * Clones the ConstSFVec3f.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// Builds a new array from the three components, so the copy shares no storage with this
	// object.
	return new ConstSFVec3f(_data[0], _data[1], _data[2]);
    }
}
