package vrml.field;

import vrml.ConstField;

/**
 * SFFloat field class that cannot be changed.
 *
 */
public class ConstSFFloat extends ConstField {

    /**
     * The float value.
     */
    protected float _data;


    /**
     * Protected constructor.
     */
    protected ConstSFFloat() {
	_data = 0.0f;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public ConstSFFloat(float value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public float getValue() {
	return _data;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Java's float format is used, so 1e10f prints as "1.0E10" and NaN as "NaN".
	return String.valueOf(_data);
    }


    /**
     * Clones the ConstSFFloat.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy is always a ConstSFFloat, even when called on a subclass.
	return new ConstSFFloat(getValue());
    }
}
